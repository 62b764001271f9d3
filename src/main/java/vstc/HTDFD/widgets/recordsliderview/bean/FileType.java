package vstc.HTDFD.widgets.recordsliderview.bean;

/**
 * Where a cloud recording is cached: whether the file is there, its folder, its file name and
 * its full path.
 */
public class FileType {
    /**
     * Only isFile is public and can change after construction; the three strings stay as given.
     */
    public boolean isFile;
    private String path;
    private String name;
    private String filePath;

    public FileType(boolean isFile, String path, String name, String filePath) {
        this.isFile = isFile;
        this.path = path;
        this.name = name;
        this.filePath = filePath;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }
}
