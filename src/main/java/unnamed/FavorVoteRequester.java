/*
 * Sends like and unlike requests, or vote and cancel-vote requests, to the server without blocking
 * the caller. The endpoint is chosen from the boolean and the string type code. A type code that
 * matches no branch sends no request at all. Each call is enqueued with a ResponseCallback whose
 * success and error handlers are empty.
 */
package unnamed;

import com.selledex.networking.response.GMResponse;

import retrofit2.Call;

public class FavorVoteRequester extends FavorVoteBase {

    /**
     * favor = true  点赞
     * favor = false  取消点赞
     * voteType :
     * "1"：日记点赞
     * "2"：文章点赞
     */
    @Override
    public void updateFavor(boolean favor, String voteType, String answerId) {
        // Stays null when voteType matches no branch, and the null check below then skips the
        // network call entirely.
        Call call = null;
        if (favor) {
            // 点赞
            if ("1".equals(voteType)) {
                // Diary likes and unlikes share one endpoint, which takes "0" to like and "1" to
                // cancel.
                call = ApiClient2.getService().diaryFavor(answerId, "0");
            } else if ("2".equals(voteType)) {
                // Articles use separate like and cancel endpoints, each tagged with "user_post".
                call = ApiClient2.getService().tractateFavor(answerId, "user_post");
            }
        } else {
            // 取消点赞
            if ("1".equals(voteType)) {
                call = ApiClient2.getService().diaryFavor(answerId, "1");
            } else if ("2".equals(voteType)) {
                call = ApiClient2.getService().tractateCancelFavor(answerId, "user_post");
            }
        }
        if (call != null) {
            // The callback is built with 0 here and with 1 in updateVote.
            call.enqueue(new ResponseCallback(0) {
                @Override
                public void onError(int callFrom, int errorCode, String message) {

                }

                @Override
                public void onSuccess(int callFrom, Object obj, GMResponse response) {

                }
            });
        }
    }

    @Override
    public void updateVote(boolean vote, String voteType, String answerId) {
        Call call = null;
        if (vote) {
            // 投票
            if ("1".equals(voteType)) {
               // Vote type codes differ from the like codes: "1" is a topic, "2" an article, "3"
               // an answer.
               call=ApiClient2.getService().voteTopic(answerId);
            }else if("2".equals(voteType)){
                // The empty second argument is passed unchanged to both the vote and the cancel
                // endpoints.
                call = ApiClient2.getService().tractateVote(answerId,"","user_post");
            }else if("3".equals(voteType)){
                // Answers use one endpoint for both actions, and the action is named by the string
                // "vote" or "cancel_vote".
                call=ApiClient2.getService().voteAnswer("vote",answerId);
            }
        } else {
            // 取消投票
            if ("1".equals(voteType)) {
                call= ApiClient2.getService().cancelVoteTopic(answerId);
            }else if("2".equals(voteType)){
                call = ApiClient2.getService().tractateCancelVote(answerId,"","user_post");
            }else if("3".equals(voteType)){
                call=ApiClient2.getService().voteAnswer("cancel_vote",answerId);
            }
        }
        if (call != null) {
            call.enqueue(new ResponseCallback(1) {
                @Override
                public void onError(int callFrom, int errorCode, String message) {

                }

                @Override
                public void onSuccess(int callFrom, Object obj, GMResponse response) {

                }
            });
        }
    }
}
