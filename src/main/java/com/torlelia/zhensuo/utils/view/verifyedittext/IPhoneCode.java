package com.torlelia.zhensuo.utils.view.verifyedittext;

/**
 * A box row that takes a short numeric code (the youth-mode password pages).
 */
public interface IPhoneCode {

    /** Shows each typed digit as a dot instead of the digit itself. */
    void setShowPwd(boolean showPwd);

    void setOnVCodeCompleteListener(OnVCodeInputListener listener);

    interface OnVCodeInputListener {
        /** The last box is filled: the whole code. */
        void vCodeComplete(String code);

        /** A digit was added or removed and boxes are still empty: the code so far. */
        void vCodeIncomplete(String code);
    }
}
