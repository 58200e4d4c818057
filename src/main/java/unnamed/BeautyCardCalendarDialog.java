/*
 * Bottom dialog that shows a calendar view split into up to three date grids, each driven by its
 * own adapter. Tapping a day in any grid selects it there and clears the other grids. It then
 * closes the dialog and posts an EventMessage with code 57 carrying the day's offset counted
 * across all grids. Per-grid day counts are read from getMouthMap() under keys "0", "1" and "2".
 * They turn a tapped grid position into an overall offset, and updateSelection uses them to map an
 * overall offset back to the grid that holds it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.CalendarDataBean;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardDateNewAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardDateSecondAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardDateThirdAdapter;
import com.torlelia.zhensuo.module.welfare.ui.view.BeautyCardCalendarView;

public class BeautyCardCalendarDialog extends BaseBottomDialog implements View.OnClickListener {
    public BeautyCardCalendarView calendarView;
    public ImageView backArrow;
    public ImageView closeButton;
    public int firstIndex = 0;
    /**
     * Overall day offset last passed to select(); it is the value updateSelection highlights.
     */
    public int selectedIndex = 0;

    public BeautyCardCalendarDialog(@NonNull Context context) {
        super(context);
        // Views and callbacks are wired in the constructor, so select() and updateSelection can
        // use calendarView straight after construction.
        initView();
    }


    @Override
    public void initView() {
        super.initView();
        // The layout must be set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.beauty_card_calendar_dialog);
        backArrow = (ImageView) findViewById(R.id.arrow_back);
        // The close button's id comes from a different resource class than the other two views,
        // and onClick matches against that same id.
        closeButton = (ImageView) findViewById(com.selledex.gm_flutter.R.id.iv_close);
        calendarView = (BeautyCardCalendarView) findViewById(R.id.beauty_calendar);
    
        closeButton.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        calendarView.getBeautyCardDateAdapter().setClickCallBack(new BeautyCardDateNewAdapter.ClickCallBack() {
            @Override
            public void onClickCallback(String date, int selectPosition, int first30DayBlankCount) {
                // Only one grid holds a selection at a time: the tapped grid takes the position
                // and the other two are reset to -1, skipping any grid whose adapter is absent.
                calendarView.getBeautyCardDateAdapter().setSelectedPosition(selectPosition);
                if (calendarView.getBeautyCardDateSecondAdapter() != null) {
                    calendarView.getBeautyCardDateSecondAdapter().setSelectedPosition(-1);
                }
                if (calendarView.getBeautyCardDateThirdAdapter() != null) {
                    calendarView.getBeautyCardDateThirdAdapter().setSelectedPosition(-1);
                }
                dismiss();
                // Grid positions include leading blank cells, and subtracting the blank count
                // gives the day offset. With 3 blanks, position 5 yields offset 2, while a
                // position inside the blanks is sent unchanged.
                int scrollDays = selectPosition >= first30DayBlankCount ? selectPosition - first30DayBlankCount : selectPosition;
                EventBusHelper.post(new EventMessage<>(57, scrollDays));
            }
        });
        // The second and third grids may have no adapter, so their callbacks are attached only
        // when the adapter exists.
        if (calendarView.getBeautyCardDateSecondAdapter() != null) {
            calendarView.getBeautyCardDateSecondAdapter().setClickCallBack(new BeautyCardDateSecondAdapter.ClickCallBack() {
                @Override
                public void onClickCallback(String date, int selectPosition, int first60DayBlankCount) {
                    calendarView.getBeautyCardDateSecondAdapter().setSelectedPosition(selectPosition);
                    if (calendarView.getBeautyCardDateAdapter() != null) {
                        calendarView.getBeautyCardDateAdapter().setSelectedPosition(-1);
                    }
                    if (calendarView.getBeautyCardDateThirdAdapter() != null) {
                        calendarView.getBeautyCardDateThirdAdapter().setSelectedPosition(-1);
                    }
                    dismiss();
    
                    // When the first grid already holds 30 days, nothing is posted, although the
                    // selection has already moved and the dialog is closed.
                    if(calendarView.getMouthMap().get("0") == 30){
                        return;
                    }
        
                    // Offsets here continue after the first grid. With 2 blanks and 20 days in the
                    // first grid, position 7 gives 7 - 2 + 20 = 25.
                    int scrollDays = selectPosition >= first60DayBlankCount ? selectPosition - first60DayBlankCount + calendarView.getMouthMap().get("0") : selectPosition;
                    EventBusHelper.post(new EventMessage<>(57, scrollDays));
                }
            });
        }
        if (calendarView.getBeautyCardDateThirdAdapter() != null) {
            calendarView.getBeautyCardDateThirdAdapter().setClickCallBack(new BeautyCardDateThirdAdapter.ClickCallBack() {
                @Override
                public void onClickCallback(String date, int selectPosition, int first90DayBlankCount) {
                    // bottomLine is the day count of the first two grids. When it reaches 30, the
                    // tap is ignored before any selection change or dismissal, so the dialog stays
                    // open.
                    int bottomLine = calendarView.getMouthMap().get("0") + calendarView.getMouthMap().get("1");
                    if(bottomLine >= 30){
                        return;
                    }
                    if (calendarView.getBeautyCardDateAdapter() != null) {
                        calendarView.getBeautyCardDateAdapter().setSelectedPosition(-1);
                    }
                    if (calendarView.getBeautyCardDateSecondAdapter() != null) {
                        calendarView.getBeautyCardDateSecondAdapter().setSelectedPosition(-1);
                    }
                    calendarView.getBeautyCardDateThirdAdapter().setSelectedPosition(selectPosition);
                    dismiss();
                    // With 1 blank and a bottomLine of 28, position 2 gives 2 - 1 + 28 = 29.
                    int scrollDays = selectPosition >= first90DayBlankCount ? selectPosition - first90DayBlankCount +  bottomLine: selectPosition;
                    EventBusHelper.post(new EventMessage<>(57, scrollDays));
                }
            });
        }
    }
    
    
    
    /**
     * Maps an overall day offset back to a cell. The grid is chosen by comparing dayIndex with the
     * day counts of the earlier grids. Within that grid, the item whose reallyIndex equals
     * dayIndex supplies the adapter position through its fakeIndex.
     */
    public void updateSelection(int dayIndex) {
        int lineOne = 0;
        int lineSecond = 0;
        int lineThird = 0;
        // The map size decides how many counts are read; with a size outside 1 to 3, all three
        // counts stay 0.
        if(calendarView.getMouthMap().size() == 1){
            lineOne = calendarView.getMouthMap().get("0");
        }
        if(calendarView.getMouthMap().size() == 2){
            lineOne = calendarView.getMouthMap().get("0");
            lineSecond = calendarView.getMouthMap().get("1");
        }
        if(calendarView.getMouthMap().size() == 3){
            lineOne = calendarView.getMouthMap().get("0");
            lineSecond = calendarView.getMouthMap().get("1");
            lineThird = calendarView.getMouthMap().get("2");
        }
        if (dayIndex < lineOne) {
            for (int i = 0;i < calendarView.getDataListShow().size() ; i++) {
                // reallyIndex 等于 dayIndex 的那一项，其 fakeIndex 就是要选中的位置
                if (calendarView.getDataListShow().get(i).reallyIndex == dayIndex) {
                    calendarView.getBeautyCardDateAdapter().setSelectedPosition(calendarView.getDataListShow().get(i).fakeIndex);
                }
            }
            if (calendarView.getBeautyCardDateSecondAdapter() != null) {
                calendarView.getBeautyCardDateSecondAdapter().setSelectedPosition(-1);
            }
            if (calendarView.getBeautyCardDateThirdAdapter() != null) {
                calendarView.getBeautyCardDateThirdAdapter().setSelectedPosition(-1);
            }
        }
        // With lineOne 20 and lineSecond 10, dayIndex 25 is looked up in the second grid's list.
        if (dayIndex >= lineOne && dayIndex <= (lineOne + lineSecond))  {
            for (int i = 0;i < calendarView.getDataListShowSecond().size() ; i++) {
                // reallyIndex 等于 dayIndex 的那一项，其 fakeIndex 就是要选中的位置
                if (calendarView.getDataListShowSecond().get(i).reallyIndex == dayIndex) {
                    calendarView.getBeautyCardDateSecondAdapter().setSelectedPosition(calendarView.getDataListShowSecond().get(i).fakeIndex);
                }
            }
            if (calendarView.getBeautyCardDateAdapter() != null) {
                calendarView.getBeautyCardDateAdapter().setSelectedPosition(-1);
            }
            if (calendarView.getBeautyCardDateThirdAdapter() != null) {
                calendarView.getBeautyCardDateThirdAdapter().setSelectedPosition(-1);
            }
        }
        // Offsets of 30 or more fall in none of the three ranges and leave every selection
        // unchanged.
        if (dayIndex > (lineOne + lineSecond) && dayIndex < 30) {
            calendarView.getBeautyCardDateAdapter().setSelectedPosition(-1);
            calendarView.getBeautyCardDateSecondAdapter().setSelectedPosition(-1);
            for (int i = 0;i < calendarView.getDataListShowThird().size() ; i++) {
                // reallyIndex 等于 dayIndex 的那一项，其 fakeIndex 就是要选中的位置
                if (calendarView.getDataListShowThird().get(i).reallyIndex == dayIndex) {
                    calendarView.getBeautyCardDateThirdAdapter().setSelectedPosition(calendarView.getDataListShowThird().get(i).fakeIndex);
                }
            }

        }
    }

    /**
     * Shows a preselected day: it stores both indices, stops touches outside the dialog from
     * closing it, then highlights selectedIndex.
     */
    public void select(int firstIndex, int selectedIndex) {
        this.firstIndex = firstIndex;
        this.selectedIndex = selectedIndex;
        setCanceledOnTouchOutside(false);
        updateSelection(this.selectedIndex);
    }


    @Override
    public void onClick(View view) {
        // The close button also posts an EventMessage with code 60 and an empty payload, while the
        // back arrow only dismisses.
        switch (view.getId()) {
            case com.selledex.gm_flutter.R.id.iv_close:
                dismiss();
                EventBusHelper.post(new EventMessage<>(60, ""));
                break;
            case R.id.arrow_back:
                dismiss();
                break;
            default:
        }
    }

    @Override
    public int[] getWindowSize(int screenWidth, int screenHeight) {
        // Full screen width and 60% of the height; for example, a 1920 px tall screen gives 1152
        // px.
        return new int[]{screenWidth, (int) (screenHeight * 0.60f)};
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
    
}
