/*
 * Compares the server's version description with the installed versionCode, offers a newer version
 * in a dialog, downloads its APK into a fixed file under the app's files directory and starts the
 * system installer through a content URI. checkUpdate and the public download both fetch
 * VersionInfo first; the private download does the blocking HTTP fetch on an io thread and, when
 * asked, calls installApk on the main thread. installApk finds the APK by the same fixed path, so
 * it can also run later, after the install-permission settings page returns. Each download
 * overwrites the previous APK.
 */
package com.draratro.store.china.ui.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.draratro.store.china.R;
import com.draratro.store.china.biz.base.BaseBiz;
import com.draratro.store.china.data.remote.BaseSubscriber;
import com.draratro.store.china.lib.network.RequestHelper;
import com.draratro.store.china.lib.util.LogUtil;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.dialog.DialogActions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import okhttp3.Request;
import okhttp3.Response;
import retrofit2.http.GET;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app update: asks the server for the newest version, offers it, downloads its APK into the
 * app's files and hands it to the system installer (through SonyProvider).
 */
public class ApkDownloader {
    /** Request code of the "allow installing apps" settings page (the activity installs on its return). */
    public static final int REQUEST_INSTALL_PERMISSION = 123;
    /**
     * Directory and file name under getFilesDir; every download writes the same file, and
     * installApk looks for it by the same path.
     */
    private static final String APK_DIR = "update";
    private static final String APK_NAME = "update.apk";

    private final Activity activity;

    public ApkDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * The newest version's description.
     */
    public static class VersionInfo implements Serializable {
        /**
         * Filled from the JSON answer through getRxGsonApi; there are no setters.
         */
        private int versionCode;
        private String versionName;
        private String apkUrl;
        private String description;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public String getDescription() {
            return description;
        }
    }

    public interface VersionApi {
        /**
         * Relative path, resolved against the base URL of the API instance that BaseBiz builds.
         */
        @GET("mobile_app/version/android.json")
        Observable<VersionInfo> getVersion();
    }

    @SuppressWarnings("unchecked")
    private Observable<VersionInfo> loadVersion() {
        return new BaseBiz(activity).getRxGsonApi(VersionApi.class).getVersion()
                .compose(RequestHelper.DEFAULT_TRANSFORMER);
    }

    /**
     * Gives 0 when the package lookup fails, so any server versionCode above 0 then counts as
     * newer.
     */
    private int currentVersionCode() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Offers a newer version when there is one. Silent: says nothing when there is none or the
     * check fails.
     */
    public void checkUpdate(final boolean silent) {
        loadVersion().subscribe(new BaseSubscriber<VersionInfo>() {
            @Override
            public void onError(Throwable e) {
                LogUtil.debug(ApkDownloader.this, "version check failed: " + e);
                if (!silent) {
                    ToastUtils.show(R.string.update_check_failed_main);
                }
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                // Strictly greater: with 40 installed, a server 41 is offered and a server 40 only
                // says "latest" when not silent.
                if (versionInfo != null && versionInfo.getVersionCode() > currentVersionCode()) {
                    offer(versionInfo);
                } else if (!silent) {
                    ToastUtils.show(R.string.update_latest_main);
                }
            }
        });
    }

    private void offer(final VersionInfo versionInfo) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialogBuilder(activity)
                .setTitle(activity.getString(R.string.update_found_main, versionInfo.getVersionName()))
                .setMessage(versionInfo.getDescription())
                .setPositiveButton(activity.getString(R.string.update_now_main))
                .setPositiveListener(new DialogActions.DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        // Chosen from the dialog, the download always opens the installer when it
                        // finishes.
                        download(versionInfo.getApkUrl(), true);
                    }
                }).show();
    }

    /**
     * Downloads the newest version's APK; install: hand it to the installer when it is there.
     */
    public void download(final boolean install) {
        // Does no version comparison: it downloads whatever APK the server names, even the
        // installed version.
        loadVersion().subscribe(new BaseSubscriber<VersionInfo>() {
            @Override
            public void onError(Throwable e) {
                ToastUtils.show(R.string.update_download_failed_main);
            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                download(versionInfo.getApkUrl(), install);
            }
        });
    }

    private void download(final String apkUrl, final boolean install) {
        ToastUtils.show(R.string.update_downloading_main);
        // getFullUrl turns the server's apkUrl into the URL fetched; the map runs on the io
        // scheduler set by subscribeOn below, and results come back on the main thread.
        Observable.just(BaseBiz.getFullUrl(apkUrl)).map(new Func1<String, File>() {
            @Override
            public File call(String url) {
                try {
                    // execute() blocks until the answer arrives, which is why this runs inside the
                    // io-scheduled map.
                    Response response = BaseBiz.getClient().newCall(new Request.Builder().url(url).build()).execute();
                    // A non-2xx status or a missing body throws here, reaching onError with the
                    // HTTP code in the message.
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    File apk = getApkFile();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(apk);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    response.close();
                    return apk;
                } catch (IOException e) {
                    // Func1.call cannot throw checked exceptions, so IOException is wrapped;
                    // either way onError shows the download-failed toast.
                    throw new IllegalStateException(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<File>() {
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug(ApkDownloader.this, "download failed: " + e);
                        ToastUtils.show(R.string.update_download_failed_main);
                    }

                    @Override
                    public void onNext(File file) {
                        // The file is written either way; install only decides whether the
                        // installer opens now.
                        if (install) {
                            installApk();
                        }
                    }
                });
    }

    private File getApkFile() {
        File dir = new File(activity.getFilesDir(), APK_DIR);
        // Created on first use; if that fails, FileOutputStream throws and the download reports
        // failure.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, APK_NAME);
    }

    /**
     * Hands the downloaded APK to the installer; on Android 8+ without the permission to install
     * apps, asks for it first (the activity calls this again on RESULT_OK).
     */
    public void installApk() {
        File apk = getApkFile();
        // Nothing to do when no APK has been written to the fixed path yet.
        if (!apk.exists()) {
            return;
        }
        // From Android 8 (O) installing packages needs a per-app permission; without it the user
        // is sent to that settings page and this returns, so the install has to be started again
        // once the page comes back with REQUEST_INSTALL_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Intent settings = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(settings, REQUEST_INSTALL_PERMISSION);
            return;
        }
        // getUriForFile only works if a FileProvider with the authority packageName + ".provider"
        // is declared and its paths cover the update directory; otherwise it throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK starts it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
