package unnamed;

/**
 * What the album is opened for: how many pictures and videos may be picked, crop-only or
 * select-only, camera and back button, texts of the buttons and hints.
 */
public class PickerConfig {
    private boolean cropOnly;
    private boolean selectOnly;
    private boolean useGmCamera;
    private int maxPicNum = 5;
    private int maxVideoNum;
    private boolean hideCamera;
    private String jumpCameraUrl;
    private boolean hideBack;
    private String cancelButtonText;
    private String imagePickToast;
    private String emptySelectToast;
    private boolean singleNormalSelect;
    private String rightSkipText;
    private String firstStartKyc;
    private boolean selectHeif = true;
    private boolean skip;

    public PickerConfig setCropOnly(boolean cropOnly) {
        this.cropOnly = cropOnly;
        return this;
    }

    public PickerConfig setSelectOnly(boolean selectOnly) {
        this.selectOnly = selectOnly;
        return this;
    }

    public PickerConfig setUseGmCamera(boolean useGmCamera) {
        this.useGmCamera = useGmCamera;
        return this;
    }

    public PickerConfig setMaxPicNum(int maxPicNum) {
        this.maxPicNum = maxPicNum;
        return this;
    }

    public PickerConfig setMaxVideoNum(int maxVideoNum) {
        this.maxVideoNum = maxVideoNum;
        return this;
    }

    public PickerConfig setHideCamera(boolean hideCamera) {
        this.hideCamera = hideCamera;
        return this;
    }

    public PickerConfig setJumpCameraUrl(String jumpCameraUrl) {
        this.jumpCameraUrl = jumpCameraUrl;
        return this;
    }

    public PickerConfig setHideBack(boolean hideBack) {
        this.hideBack = hideBack;
        return this;
    }

    public PickerConfig setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        return this;
    }

    public PickerConfig setImagePickToast(String imagePickToast) {
        this.imagePickToast = imagePickToast;
        return this;
    }

    public PickerConfig setEmptySelectToast(String emptySelectToast) {
        this.emptySelectToast = emptySelectToast;
        return this;
    }

    public PickerConfig setSingleNormalSelect(boolean singleNormalSelect) {
        this.singleNormalSelect = singleNormalSelect;
        return this;
    }

    public PickerConfig setRightSkipText(String rightSkipText) {
        this.rightSkipText = rightSkipText;
        return this;
    }

    public PickerConfig setFirstStartKyc(String firstStartKyc) {
        this.firstStartKyc = firstStartKyc;
        return this;
    }

    public PickerConfig setSelectHeif(boolean selectHeif) {
        this.selectHeif = selectHeif;
        return this;
    }

    public PickerConfig setSkip(boolean skip) {
        this.skip = skip;
        return this;
    }

    public boolean isCropOnly() {
        return cropOnly;
    }

    public boolean isSelectOnly() {
        return selectOnly;
    }

    public boolean isUseGmCamera() {
        return useGmCamera;
    }

    public int getMaxPhotoCount() {
        return maxPicNum;
    }

    public int getMaxVideoCount() {
        return maxVideoNum;
    }

    /** Pictures and videos together. */
    public int getMaxCount() {
        return maxPicNum + maxVideoNum;
    }

    /** One item only: it is taken as soon as it is tapped (unless single-normal select is on). */
    public boolean isSinglePick() {
        return getMaxCount() == 1 && !singleNormalSelect;
    }

    public boolean isHideCamera() {
        return hideCamera;
    }

    public String getJumpCameraUrl() {
        return jumpCameraUrl;
    }

    public boolean isHideBack() {
        return hideBack;
    }

    public String getCancelButtonText() {
        return cancelButtonText;
    }

    public String getImagePickToast() {
        return imagePickToast;
    }

    public String getEmptySelectToast() {
        return emptySelectToast;
    }

    public boolean isSingleNormalSelect() {
        return singleNormalSelect;
    }

    public String getRightSkipText() {
        return rightSkipText;
    }

    public String getFirstStartKyc() {
        return firstStartKyc;
    }

    public boolean isSelectHeif() {
        return selectHeif;
    }

    public boolean isSkip() {
        return skip;
    }
}
