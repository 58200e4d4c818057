package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.module.topic.bean.OrderCommentTag;
import java.util.List;

/**
 * Head of a service's comment list: score, tags and count.
 */
public class CommentTopBean {
    public EvaluateScore evaluate_score;
    public List<OrderCommentTag> evaluate_tags;
    public int evaluate_count;
    
    public static class EvaluateScore {
        public String total_score;
        public String total_desc;
        public List<ScoreDetail> score_detail;
    }
    
    public static class ScoreDetail {
        public String desc;
        public String score;
    }
}
