/*
 * Holds the state of one photo upload: progress, started, finished and failed flags, the local
 * file with its path and name, the server result code, campaign and temporary ids, and the camera
 * model and lens chosen for it. It is Parcelable so it can pass between Android components, and it
 * is also Serializable through UploadInfoInterface. The four callbacks inherited from
 * UploadInfoInterface are empty here. A separate UploadInfoChangeListener can be attached and read
 * back. Path and file name are filled lazily from the File the first time they are read while
 * still empty.
 */
package com.draratro.store.china.bean.acafeshare;

import android.os.Parcel;
import android.os.Parcelable;

import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.biz.acafe.campaing.UploadResult;

import java.io.File;

public class UploadInfo extends UploadInfoInterface implements Parcelable {

    /**
     * Starts at 0; nothing in this class clamps it to a range or derives it from byte counts.
     */
    int progress = 0;
    boolean isfinish = false;
    boolean istarted = false;
    boolean isfailed = false;
    boolean issetInfo = false;//上传前是否设置了相机型号和镜头型号
    /**
     * Not written to the Parcel, so an instance rebuilt from a Parcel has a null file and must
     * rely on the stored filepath and fileName.
     */
    File file = null;
    String userId = "";
    /**
     * Server result code that getUploadStr turns into a message; empty until set.
     */
    String code = "";
    String fileID = "";
    String fileName = "";
    String filepath = "";
    String campaign_fileId = "";
    String model = "";
    String lens = "";
    String errorStr = "";
    String theme = "";
    String tag4 = "";
    /**
     * modelFlag and lensFlag are the only strings without an initial value, so they stay null
     * until set, while the other strings start out empty.
     */
    String modelFlag;
    String lensFlag;
    boolean parentHide = false;
    String tempFileId = "";

    public boolean isParentHide() {
        return parentHide;
    }

    public void setParentHide(boolean parentHide) {
        this.parentHide = parentHide;
    }

    public String getModelFlag() {
        return modelFlag;
    }

    public void setModelFlag(String modelFlag) {
        this.modelFlag = modelFlag;
    }

    public String getLensFlag() {
        return lensFlag;
    }

    public void setLensFlag(String lensFlag) {
        this.lensFlag = lensFlag;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTag4() {
        return tag4;
    }

    public void setTag4(String tag4) {
        this.tag4 = tag4;
    }

    public boolean issetInfo() {
        return issetInfo;
    }

    public void setIssetInfo(boolean issetInfo) {
        this.issetInfo = issetInfo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLens() {
        return lens;
    }

    public void setLens(String lens) {
        this.lens = lens;
    }

    public String getCampaign_fileId() {
        return campaign_fileId;
    }

    public void setCampaign_fileId(String campaign_fileId) {
        this.campaign_fileId = campaign_fileId;
    }

    /**
     * 临时id
     *
     * @return 上传记录的临时id
     */
    public String getTempFileId() {
        return tempFileId;
    }

    public void setTempFileId(String tempFileId) {
        this.tempFileId = tempFileId;
    }

    /**
     * Calls getFilepath() so the File's absolute path is cached right away; with a null file,
     * filepath stays empty. fileName is left empty and filled later by getFileName.
     */
    public UploadInfo(int progress, boolean isfinish, File file, String userId, String code, String fileID, String theme) {
        this.progress = progress;
        this.isfinish = isfinish;
        this.file = file;
        this.userId = userId;
        this.code = code;
        this.fileID = fileID;
        this.theme = theme;
        getFilepath();
    }

    /**
     * Same as the seven-argument constructor but takes an explicit fileName; an empty one is still
     * replaced by the File's name on the first getFileName call.
     */
    public UploadInfo(int progress, boolean isfinish, File file, String userId, String code, String fileID, String theme, String fileName) {
        this.progress = progress;
        this.isfinish = isfinish;
        this.file = file;
        this.userId = userId;
        this.code = code;
        this.fileID = fileID;
        this.theme = theme;
        this.fileName = fileName;
        getFilepath();
    }


    /**
     * The inherited callbacks are empty, so calling progress, onStart, onCompleted or onError on
     * this class changes no field and reaches no listener.
     */
    @Override
    public void progress(long bytesWritten, long totalSize) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Callback set for code that follows this upload; its onError receives the UploadInfo itself
     * instead of a Throwable, and it adds onNext, which carries an UploadResult.
     */
    public interface UploadInfoChangeListener {
        void onNext(UploadResult uploadResult);

        void onStart();

        void onError(UploadInfo uploadInfo);

        void onCompleted();

        void progress(long bytesWritten, long totalSize);
    }

    /**
     * Maps code to a Chinese message: 00 upload succeeded, 02 photo breaks the rules, 03 camera of
     * a rejected make, 05 invalid file name. Any other value falls through to the network-error
     * text, for example code 04, an empty code, or a null code, which does not throw because
     * equals is called on the literal.
     */
    public String getUploadStr() {
        return "00".equals(code) ? "上传成功" : "02".equals(code) ? "照片违规"
                : "03".equals(code) ? "非索尼相机拍摄" :
                "05".equals(code) ? "图片名字不合法" : "网络异常"
                ;
    }

    /**
     * When StringUtils reports filepath empty and a File is set, caches and returns the File's
     * absolute path; otherwise returns the stored value. A path that was set explicitly therefore
     * takes precedence over the File.
     */
    public String getFilepath() {

        if (StringUtils.isEmpty(filepath) && null != file) {
            filepath = file.getAbsolutePath();
        }
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public boolean isfailed() {
        return isfailed;
    }

    public void setIsfailed(boolean isfailed) {
        this.isfailed = isfailed;
    }

    public boolean istarted() {
        return istarted;
    }

    public void setIstarted(boolean istarted) {
        this.istarted = istarted;
    }

    public UploadInfoChangeListener getUploadInfoChangeListener() {
        return uploadInfoChangeListener;
    }

    public void setUploadInfoChangeListener(UploadInfoChangeListener uploadInfoChangeListener) {
        this.uploadInfoChangeListener = uploadInfoChangeListener;
    }

    // transient: the listener is a screen's callback and must not travel in an Intent
    transient UploadInfoChangeListener uploadInfoChangeListener;

    /**
     * Same lazy rule as getFilepath, using File.getName(): with no stored name and a file at
     * /a/b/img.jpg, it caches and returns img.jpg.
     */
    public String getFileName() {

        if (StringUtils.isEmpty(fileName) && null != file) {
            fileName = file.getName();
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isfinish() {
        return isfinish;
    }

    public void setIsfinish(boolean isfinish) {
        this.isfinish = isfinish;
    }

    public File getFile() {
        return file;
    }

    /**
     * Also overwrites filepath with the new file's absolute path. fileName is not refreshed, so a
     * name cached earlier still refers to the previous file. A null argument throws
     * NullPointerException after the file field has already been assigned.
     */
    public void setFile(File file) {
        this.file = file;
        setFilepath(file.getAbsolutePath());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    @Override
    public String toString() {
        return "UploadInfo{" +
                "progress=" + progress +
                ", isfinish=" + isfinish +
                ", istarted=" + istarted +
                ", isfailed=" + isfailed +
                ", issetInfo=" + issetInfo +
                ", file=" + file +
                ", userId='" + userId + '\'' +
                ", code='" + code + '\'' +
                ", fileID='" + fileID + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filepath='" + filepath + '\'' +
                ", campaign_fileId='" + campaign_fileId + '\'' +
                ", model='" + model + '\'' +
                ", lens='" + lens + '\'' +
                ", errorStr='" + errorStr + '\'' +
                ", theme='" + theme + '\'' +
                ", tag4='" + tag4 + '\'' +
                ", modelFlag='" + modelFlag + '\'' +
                ", lensFlag='" + lensFlag + '\'' +
                ", parentHide=" + parentHide +
                ", tempFileId='" + tempFileId + '\'' +
                ", uploadInfoChangeListener=" + uploadInfoChangeListener +
                '}';
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change to the order or
     * types in one method must be mirrored in the other, or every later field shifts. The file and
     * the listener are not restored.
     */
    protected UploadInfo(Parcel in) {
        progress = in.readInt();
        isfinish = in.readByte() != 0;
        istarted = in.readByte() != 0;
        isfailed = in.readByte() != 0;
        issetInfo = in.readByte() != 0;
        userId = in.readString();
        code = in.readString();
        fileID = in.readString();
        fileName = in.readString();
        filepath = in.readString();
        campaign_fileId = in.readString();
        model = in.readString();
        lens = in.readString();
        errorStr = in.readString();
        theme = in.readString();
        tag4 = in.readString();
        modelFlag = in.readString();
        lensFlag = in.readString();
        parentHide = in.readByte() != 0;
        tempFileId = in.readString();
    }

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false, and read back as true for
     * any non-zero byte; the file and the transient listener are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeByte((byte) (isfinish ? 1 : 0));
        dest.writeByte((byte) (istarted ? 1 : 0));
        dest.writeByte((byte) (isfailed ? 1 : 0));
        dest.writeByte((byte) (issetInfo ? 1 : 0));
        dest.writeString(userId);
        dest.writeString(code);
        dest.writeString(fileID);
        dest.writeString(fileName);
        dest.writeString(filepath);
        dest.writeString(campaign_fileId);
        dest.writeString(model);
        dest.writeString(lens);
        dest.writeString(errorStr);
        dest.writeString(theme);
        dest.writeString(tag4);
        dest.writeString(modelFlag);
        dest.writeString(lensFlag);
        dest.writeByte((byte) (parentHide ? 1 : 0));
        dest.writeString(tempFileId);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static CREATOR that Android looks up to rebuild instances, and arrays of them, from a Parcel
     * through the protected constructor.
     */
    public static final Creator<UploadInfo> CREATOR = new Creator<UploadInfo>() {
        @Override
        public UploadInfo createFromParcel(Parcel in) {
            return new UploadInfo(in);
        }

        @Override
        public UploadInfo[] newArray(int size) {
            return new UploadInfo[size];
        }
    };

}
