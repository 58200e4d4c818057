/*
 * Lets the user rate four aspects (general, effect, environment, attitude) on rating bars and
 * sends the scores back to the caller. intentWithNormal reads the starting scores from intent
 * extras and defaults each one to 5. initialize binds the views, gives each bar a listener that
 * stores the picked score and shows its description, then pushes the current scores onto the bars.
 * The finish button packs the four scores into a result intent with RESULT_OK, while the back
 * button closes without setting a result. Input and output use the same extra keys, so the caller
 * reads back the names it sent.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;

public class SatisfactionDegreeActivity extends BaseActivity implements View.OnClickListener {
    public CommonRatingBar generalRatingBar;
    public CommonRatingBar effectRatingBar;
    public CommonRatingBar environmentRatingBar;
    public CommonRatingBar attitudeRatingBar;
    public TextView generalDescView;
    public TextView effectDescView;
    public TextView environmentDescView;
    public TextView attitudeDescView;
    /**
     * Scores are shared by intentWithNormal, the bar listeners and onClick; each stays 0 until
     * intentWithNormal or a listener assigns it.
     */
    public int generalScore;
    public int effectScore;
    public int environmentScore;
    public int attitudeScore;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_satisfaction_degree;
    }

    @Override
    public void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.satisfaction_degree_title);
        TextView tvFinish = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        tvFinish.setOnClickListener(this);
        tvFinish.setText(R.string.finish);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(getString(R.string.topic_create_add_info_general_comment));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.white));
        // Colours the characters at indices 1 and 2 white, so the string must be at least 3
        // characters long or setSpan throws. With EXCLUSIVE_INCLUSIVE, text inserted right at
        // index 3 would take the colour too.
        spannableString.setSpan(span, 1, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.topicCreateAddInfo_tv_general_comment)).setText(spannableString);

        generalDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_general);
        generalRatingBar = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_general);
        generalRatingBar.setClickable(true);
        generalRatingBar.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_general_desc));

        effectDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_effect);
        effectRatingBar = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_effect);
        effectRatingBar.setClickable(true);
        effectRatingBar.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_effect_desc));

        attitudeDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_attitude);
        attitudeRatingBar = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_attitude);
        attitudeRatingBar.setClickable(true);
        attitudeRatingBar.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_attitude_desc));

        environmentDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_environment);
        environmentRatingBar = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_environment);
        environmentRatingBar.setClickable(true);
        environmentRatingBar.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_environment_desc));

        generalRatingBar.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int rating, String ratingDescription) {
                // Stores the rating plus one, so a callback rating of 2 becomes a score of 3; all
                // four listeners apply the same offset.
                generalScore = rating + 1;
                generalDescView.setText(ratingDescription);
            }
        });
        effectRatingBar.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int rating, String ratingDescription) {
                effectScore = rating + 1;
                effectDescView.setText(ratingDescription);
            }
        });
        attitudeRatingBar.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int rating, String ratingDescription) {
                attitudeScore = rating + 1;
                attitudeDescView.setText(ratingDescription);
            }
        });
        environmentRatingBar.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int rating, String ratingDescription) {
                environmentScore = rating + 1;
                environmentDescView.setText(ratingDescription);
            }
        });
        // Pushes whatever scores the fields hold at this point onto the bars, after the listeners
        // are attached. If intentWithNormal has already run, these are the intent values, or 5
        // each when no extra was sent; otherwise they are 0.
        generalRatingBar.setRating(generalScore);
        effectRatingBar.setRating(effectScore);
        attitudeRatingBar.setRating(attitudeScore);
        environmentRatingBar.setRating(environmentScore);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        generalScore = intent.getIntExtra("rating_general", 5);
        effectScore = intent.getIntExtra("rating_effect", 5);
        environmentScore = intent.getIntExtra("rating_environment", 5);
        // Attitude is read under the key "rating_altitude" here and written under it in onClick,
        // so a caller must use that exact key for the value to round-trip.
        attitudeScore = intent.getIntExtra("rating_altitude", 5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                this.finish();
                break;
            // Writes back the same four keys that intentWithNormal reads, so the caller gets
            // either the values it passed in or the ones picked on the bars.
            case R.id.titlebarNormal_tv_rightText:
                Intent intent = new Intent();
                intent.putExtra("rating_general", generalScore);
                intent.putExtra("rating_effect", effectScore);
                intent.putExtra("rating_altitude", attitudeScore);
                intent.putExtra("rating_environment", environmentScore);
                SatisfactionDegreeActivity.this.setResult(RESULT_OK, intent);
                this.finish();
                break;
        }
    }
}
