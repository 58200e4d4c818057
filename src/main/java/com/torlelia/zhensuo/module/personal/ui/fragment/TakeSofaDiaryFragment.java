/*
 * Builds a recycler list of diary cards from the take-sofa endpoint by giving
 * SimpleRecyclerFragment two listeners. One builds the "diary" request for a given url; the other
 * wraps the loaded contents in a CardAdapter. The INDEX_GRAY preference, read once in initialize,
 * decides whether DiaryCardProvider or DiaryCardProviderOld handles key 0.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderOld;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiService;
import unnamed.CardAdapter;
import com.selledex.base.recycler.GMRecyclerAdapter;

import unnamed.CardAdapterBase;
import unnamed.PrefKeys;
import unnamed.PreferenceHelper;

public class TakeSofaDiaryFragment extends SimpleRecyclerFragment {

    /**
     * Read in initialize before the listeners are set, so the same provider choice holds for every
     * adapter built afterwards; it is false when the preference is unset.
     */
    private boolean indexGray;

    /**
     * 初始化数据
     */
    @Override
    public void initialize() {
        setPageName("sofa_diary_list");
        indexGray = PreferenceHelper.getInstance(PrefKeys.PREF_NAME).getBoolean("INDEX_GRAY", false);

        //builds the request provider and adapter item
        setListeners(new OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String url) {
                return ApiService.getInstance().getDiaryTakeSofa("diary", url);
            }
        }, new OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List contents) {
                return buildAdapter(contents);

            }
            public CardAdapter buildAdapter(List contents) {
                // Copies the contents into a new list, so the adapter holds its own list and not
                // the caller's.
                List diaryCard = new ArrayList<>();
                diaryCard.addAll(contents);
                if (indexGray) {
                    return new CardAdapter(getActivity(), diaryCard).addProvider(0, new DiaryCardProvider(false,false));
                } else {
                    return new CardAdapter(getActivity(), diaryCard).addProvider(0, new DiaryCardProviderOld(false,false));

                }
            }

        });
        // Called last so both listeners are registered before the base class runs its own
        // initialization.
        super.initialize();
    }

}
