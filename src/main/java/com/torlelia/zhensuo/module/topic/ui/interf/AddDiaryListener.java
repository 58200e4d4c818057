package com.torlelia.zhensuo.module.topic.ui.interf;

/**
 * Edits made in the diary composer's entry list, by entry position (and image position).
 */
public interface AddDiaryListener {
    void editTextListener(int position, String text);

    void editImageListener(int position, int imagePosition);

    void deleteImageListener(int position, int imagePosition);

    void deleListener(int position);
}
