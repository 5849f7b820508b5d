package mobi.cb.addonsproject2;

/**
 * One entry of the catalogue. mImageName and mFileName name files in the app's assets.
 */
public class Mod {
    public String mTitle;
    public String mDescription;
    public String mImageName;
    public String mFileName;

    public Mod(String title, String description, String imageName, String fileName) {
        mTitle = title;
        mDescription = description;
        mImageName = imageName;
        mFileName = fileName;
    }
}
