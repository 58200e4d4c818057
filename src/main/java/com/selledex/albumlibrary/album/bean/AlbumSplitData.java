package com.selledex.albumlibrary.album.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of a split album selection: its materials and the group's time in milliseconds (0
 * when the split is not by time).
 */
public class AlbumSplitData {

    private long time;
    private final List<MaterialBean> materials = new ArrayList<>();

    public AlbumSplitData(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public List<MaterialBean> getMaterials() {
        return materials;
    }
}
