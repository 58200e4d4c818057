package unnamed;

import java.util.List;

/**
 * One album (the folder the files are in): its name, cover and items.
 */
public class AlbumFolder {
    public String name;
    public String coverPath;
    public int coverId;
    public List<MediaItem> medias;
}
