package unnamed;

import com.selledex.albumlibrary.album.bean.AlbumSplitData;
import com.selledex.albumlibrary.album.bean.MaterialBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Splits photos and videos picked in the album into diary entries. Mode "time" makes one entry a
 * day the pictures were taken (oldest first, the group's time is that day's start); any other
 * mode keeps them in one entry (time 0). With keepExisting, the entry's current video (cover) and
 * pictures stay at the head of the first group, which replaces that entry's materials.
 */
public class AlbumSplitUtils {

    public static ArrayList<AlbumSplitData> splitAlbum(ArrayList<MaterialBean> selected, String mode,
                                                       boolean keepExisting, MaterialBean cover,
                                                       List<MaterialBean> pics) {
        ArrayList<AlbumSplitData> groups = new ArrayList<>();
        List<MaterialBean> materials = selected == null ? new ArrayList<>() : new ArrayList<>(selected);
        if ("time".equals(mode)) {
            Collections.sort(materials, new Comparator<MaterialBean>() {
                @Override
                public int compare(MaterialBean a, MaterialBean b) {
                    return Long.compare(a.getTime(), b.getTime());
                }
            });
            for (MaterialBean material : materials) {
                long day = startOfDay(material.getTime());
                if (groups.isEmpty() || groups.get(groups.size() - 1).getTime() != day) {
                    groups.add(new AlbumSplitData(day));
                }
                groups.get(groups.size() - 1).getMaterials().add(material);
            }
        } else {
            AlbumSplitData group = new AlbumSplitData(0);
            group.getMaterials().addAll(materials);
            groups.add(group);
        }
        if (groups.isEmpty()) {
            groups.add(new AlbumSplitData(0));
        }
        if (keepExisting) {
            List<MaterialBean> existing = new ArrayList<>();
            if (cover != null) {
                existing.add(cover);
            }
            if (pics != null) {
                existing.addAll(pics);
            }
            groups.get(0).getMaterials().addAll(0, existing);
        }
        return groups;
    }

    /** The start of the material's day in local time; 0 stays 0 (no known time). */
    private static long startOfDay(long time) {
        if (time <= 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
