/*
 * Lets a user review image files passed in the launching intent, uploads each one as soon as the
 * screen opens, and collects a camera model, lens and file name for each image before handing the
 * list on. onCreate runs initViews, loadCameraAndLensData, initListeners and setupImageList in
 * that order: the first reads the intent and configuration the loaders need, and the last builds
 * one UploadInfo per file and starts the uploads. A right-hand drawer edits either one selected
 * image or, in batch mode, every image at once. Values picked from the search lists are kept in
 * the hints of the camera and lens fields, and the confirm button copies those hints onto the
 * items. Upload callbacks feed updateUploadState, which enables the upload button once every item
 * has finished or failed and has a file path; pressing it sends rename requests, drops failed
 * items and opens the next screen with the rest.
 */
package com.draratro.store.china.ui.activity.acafe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundEditText;
import com.draratro.store.china.R;
import com.draratro.store.china.bean.acafeshare.AcafeResult;
import com.draratro.store.china.bean.acafeshare.Camera;
import com.draratro.store.china.bean.acafeshare.CameraCategory;
import com.draratro.store.china.bean.acafeshare.CameraProduct;
import com.draratro.store.china.bean.acafeshare.Lens;
import com.draratro.store.china.bean.acafeshare.LensSeries;
import com.draratro.store.china.bean.acafeshare.LensType;
import com.draratro.store.china.bean.acafeshare.UploadInfo;
import com.draratro.store.china.biz.acafe.campaing.UploadResult;
import com.draratro.store.china.biz.acafe.file.UploadBiz;
import com.draratro.store.china.biz.acafe.file.Uploader;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.biz.user.UserManager;
import com.draratro.store.china.lib.util.DensityUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.ui.adapter.acafe.CameraListHelper;
import com.draratro.store.china.ui.adapter.acafe.SuggestionAdapter;
import com.draratro.store.china.ui.adapter.acafe.UploadListAdapter;
import com.draratro.store.china.ui.activity.BaseActivity;
import com.draratro.store.china.ui.dialog.DialogActions;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.utils.LinearDividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;

/**
 * Registered as the click listener for several views, so those clicks all land in the single
 * onClick switch keyed by view id.
 */
public class UploadImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UploadImageActivity";

    RoundEditText cameraEdit;

    RoundEditText lensEdit;

    DrawerLayout drawerLayout;

    private RecyclerView recyclerView;

    LinearLayout imageExifLayout;

    RelativeLayout imageInfoLayout;

    ListView cameraList;


    ListView lensList;

    TextView titleText;

    ImageView editCameraIcon;

    ImageView editLensIcon;

    ImageView cleanIcon;

    TextView sureText;

    TextView selectCameraText;

    LinearLayout imageNameLayout;

    LinearLayout editImageNameLayout;

    RoundEditText imageNameEdit;

    Button uploadButton;

    Button cancelButton;

    /**
     * Owns the list of UploadInfo items shown in the recycler; that list drives uploads, edits and
     * the extra sent on upload, and positions from the adapter callbacks index it directly.
     */
    UploadListAdapter uploadAdapter;
    UploadBiz uploadBiz;
    /**
     * Replaced in initViews by the intent extra, so it can become null; on delete it is trimmed at
     * the same position as the adapter list.
     */
    ArrayList<File> imageFiles = new ArrayList<>();
    /**
     * One entry per upload started in startUploads, in list order; delete removes by adapter
     * position, while cancel and onDestroy unsubscribe every entry.
     */
    ArrayList<Uploader.UploaderSubcriber> subscribers = new ArrayList<>();
    String userId;
    AlertDialogBuilder dialogBuilder;
    String campaignId;    //活动id
    String theme;        //主题

    CameraListHelper cameraHelper;
    CameraListHelper lensHelper;


    /**
     * Null until the camera download delivers, and while it is null camera search returns only the
     * blank row.
     */
    Camera cameraData;
    /**
     * Created up front and filled in place when the lens list arrives, with lens names grouped
     * into two categories that searchLensModels scans.
     */
    Camera lensCamera=new Camera();

    SuggestionAdapter cameraAdapter;
    SuggestionAdapter lensAdapter;

    /**
     * True after the batch selector opens the drawer and false after any single image is opened;
     * it decides which branch the confirm button takes.
     */
    boolean batchMode=false;

    /**
     * Last camera model applied to all images in batch mode; it is null before the first batch
     * apply, so at that point only images with an empty model take the new value.
     */
    String allModel;
    /**
     * Last lens applied in batch mode; it starts empty, so the first batch apply replaces only
     * images whose lens is empty.
     */
    String allLens="";

    /**
     * Download locations read from the app configuration in initViews; an empty camera path skips
     * the camera download, while an empty lens path falls back to a fixed location.
     */
    String cameraPath;
    String lensPath;

    /**
     * Index into the adapter list of the image being edited, or -1 when none has been opened; the
     * single-image confirm does nothing while it is -1.
     */
    int selectedPosition=-1;

    /**
     * Backing lists handed to the two suggestion adapters when they are built; later search
     * results reach the adapters through setData.
     */
    ArrayList<String>cameraNames=new ArrayList<>();
    ArrayList<String>lensNames=new ArrayList<>();

    InputMethodManager inputMethodManager;


    /**
     * The order matters: initViews sets the paths and uploadBiz that loadCameraAndLensData uses,
     * and creates the adapter that initListeners attaches to and setupImageList fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        initViews();
        loadCameraAndLensData();
        initListeners();
        setupImageList();
    }

    public void initListeners() {


        // The drawer callbacks reset the editing state, and every close hides both suggestion
        // lists.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // When no batch value has been chosen yet, the drawer opens with both suggestion
                // lists hidden, and a list appears only when its field gains focus.
                if(StringUtils.isEmpty(selectCameraText.getText().toString())){

                    lensList.setVisibility(View.GONE);
                    cameraList.setVisibility(View.GONE);

                }

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Only a batch confirm sets the flag, so closing after a single-image confirm or a
                // plain dismiss wipes the typed camera and lens text; the hints that carry the
                // chosen values stay.
                if(!allChangeApplied){
                    cameraEdit.setText("");

                    lensEdit.setText("");

                    cameraEdit.setText("");
                    lensEdit.setText("");

                }
                allChangeApplied=false;   // each closing starts the next edit afresh

                lensList.setVisibility(View.GONE);

                cameraList.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Focusing the name field hides both suggestion lists so they do not cover it.
        imageNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    lensList.setVisibility(View.GONE);
                    cameraList.setVisibility(View.GONE);
                }
            }
        });
        imageNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the name field holds text; clicking it
                // empties the field, and this watcher then hides the icon again.
                if(StringUtils.isEmpty(s.toString())){
                    cleanIcon.setVisibility(View.GONE);
                }else{
                    cleanIcon.setVisibility(View.VISIBLE);
                }
            }
        });



        // Only one suggestion list is visible at a time: focusing the camera field shows its list
        // and hides the lens list, and the lens field does the reverse.
        cameraEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    lensList.setVisibility(View.GONE);
                    cameraList.setVisibility(View.VISIBLE);
                }
            }
        });

        cameraEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change posts message 1 with the current text to handler, which runs
                // searchCameraModels and replaces the camera suggestions; clearing the text after
                // a pick posts an empty query, which leaves only the blank row.
                String queryText=cameraEdit.getText().toString();
                Message message = handler.obtainMessage(1);
                message.getData().putString("camera_key", queryText);
                handler.sendMessage(message);
            }

        });

        lensEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){

                    cameraList.setVisibility(View.GONE);
                    lensList.setVisibility(View.VISIBLE);


                }
            }
        });


        lensEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a lens hides the camera list in case it is still open, then posts message
                // 2 the same way for the lens search.
                if(cameraList.getVisibility()== View.VISIBLE)
                    cameraList.setVisibility(View.GONE);
                String queryText=lensEdit.getText().toString();
                Message message = handler.obtainMessage(2);
                message.getData().putString("lens_key", queryText);
                handler.sendMessage(message);
            }
        });


        cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The last row is the blank entry appended by searchCameraModels, so clicks on it
                // are ignored; for example, results AB100 and AB200 give a count of 3, and
                // position 2 does nothing.
                if(position==cameraAdapter.getCount()-1){
                    return;
                }
                String camera=(String)cameraAdapter.getItem(position);
                // The pick is stored in the hint, not the text: the confirm button reads hints,
                // and clearing the text lets the hint show as the chosen value.
                cameraEdit.setHint(camera.trim());
                cameraEdit.setText("");
                cameraList.setVisibility(View.GONE);
            }
        });

        lensList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(position==lensAdapter.getCount()-1){
                    return;
                }
                // Works like the camera pick, except that lens names are not trimmed and the EXIF
                // block is made visible if it was hidden.
                String lens=(String)lensAdapter.getItem(position);
                lensEdit.setHint(lens);
                lensEdit.setText("");
                lensList.setVisibility(View.GONE);
                if(imageExifLayout.getVisibility()==View.GONE) {
                    imageExifLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Every path that opens one image (the two file-name views, the model view and a plain row
        // click) runs the same steps. It remembers the position, leaves batch mode, shows the name
        // fields, loads the item's model and lens into the hints and its name into the name field,
        // then opens the drawer if it is closed.
        uploadAdapter.setOnItemActionListener(new UploadListAdapter.OnUploadItemActionListener() {

            @Override
            public void onChildClick(final View view, final int position) {

                switch (view.getId()) {

                    case R.id.lltv_filename:

                        selectedPosition = position;
                        batchMode=false;
                        if(imageExifLayout.getVisibility()==View.GONE) {
                            imageExifLayout.setVisibility(View.VISIBLE);
                        }

                        imageNameLayout.setVisibility(View.VISIBLE);
                        editImageNameLayout.setVisibility(View.VISIBLE);
                        cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                        titleText.setText("");
                        imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                        cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                        lensEdit.setHint(uploadAdapter.getList().get(selectedPosition).getLens());
                        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {

                            imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                            drawerLayout.openDrawer(Gravity.RIGHT);

                        }
                        break;
                    case R.id.tv_filename:

                        selectedPosition = position;
                        batchMode=false;

                        if(imageExifLayout.getVisibility()==View.GONE) {
                            imageExifLayout.setVisibility(View.VISIBLE);
                        }
                        imageNameLayout.setVisibility(View.VISIBLE);
                        editImageNameLayout.setVisibility(View.VISIBLE);
                        cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                        titleText.setText("");
                        imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                        // Moves the cursor to the end of the loaded name; the row click does the
                        // same, while the other two paths do not set the cursor.
                        imageNameEdit.setSelection(imageNameEdit.getText().length());
                        cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                        lensEdit.setHint(uploadAdapter.getList().get(selectedPosition).getLens());
                        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {

                            imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                            drawerLayout.openDrawer(Gravity.RIGHT);

                        }
                        break;
                    case R.id.img_cancel:

                        // Skips the prompt when a dialog is already showing, so a second tap
                        // cannot stack confirmations on the shared builder.
                        if (dialogBuilder == null || dialogBuilder.isShowing()) {
                            break;
                        }

                        Log.d(TAG, "uploadAdapter.getList().size(): " + uploadAdapter.getList().size() + " position: " + position);
                        dialogBuilder.setTitle("");
                        dialogBuilder.setMessage("确定要删除这张照片?").setPositiveListener(new DialogActions.DialogClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, View v) {
                                // The position captured at click time indexes imageFiles,
                                // subscribers and the adapter list, so all three must keep the
                                // same order; the subscriber is unsubscribed before removal so its
                                // callbacks stop.
                                imageFiles.remove(position);
                                if (position < subscribers.size() && subscribers.get(position) != null) {

                                    subscribers.get(position).unsubscribe();

                                    subscribers.remove(position);
                                }

                                uploadAdapter.removeItem(position);

                                // Removing the last pending item can leave every remaining item
                                // finished or failed, which enables the upload button.
                                updateUploadState();
                            }
                        });

                        dialogBuilder.show();

                        break;

                    case R.id.tv_modelless:

                        selectedPosition = position;
                        batchMode=false;

                        if(imageExifLayout.getVisibility()==View.GONE) {
                            imageExifLayout.setVisibility(View.VISIBLE);
                        }
                        imageNameLayout.setVisibility(View.VISIBLE);
                        editImageNameLayout.setVisibility(View.VISIBLE);
                        cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                        titleText.setText("");
                        imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                        cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                        lensEdit.setHint(uploadAdapter.getList().get(selectedPosition).getLens());
                        if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {

                            imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                            drawerLayout.openDrawer(Gravity.RIGHT);

                        }
                        break;

                }

            }

            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                batchMode=false;

                if(imageExifLayout.getVisibility()==View.GONE) {
                    imageExifLayout.setVisibility(View.VISIBLE);
                }
                imageNameLayout.setVisibility(View.VISIBLE);
                editImageNameLayout.setVisibility(View.VISIBLE);
                cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                titleText.setText("");
                imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                imageNameEdit.setSelection(imageNameEdit.getText().length());
                cameraEdit.setHint(uploadAdapter.getList().get(selectedPosition).getModel());
                lensEdit.setHint(uploadAdapter.getList().get(selectedPosition).getLens());
                if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {

                    imageNameEdit.setText(uploadAdapter.getList().get(selectedPosition).getFileName());
                    drawerLayout.openDrawer(Gravity.RIGHT);

                }

            }

        });

        selectCameraText.setOnClickListener(this);

        editCameraIcon.setOnClickListener(this);
        editLensIcon.setOnClickListener(this);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only the start of a touch is checked, so one tap outside a text field hides the
        // keyboard, and the touch is then passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isTouchOutsideEdit(v, ev)) {

                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For a field at left 40 and top 300 that is 200 wide and 50 high, a touch at (100,
     * 320) is inside and one at (100, 400) is outside. The comparisons are strict, so a touch
     * exactly on an edge counts as outside, and a null view gives false.
     */
    private boolean isTouchOutsideEdit(View v, MotionEvent event) {
        boolean outside = false;

        if (v != null && v instanceof EditText) {

            int[] location = {0, 0};

            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                outside = true;
            }
        }
        return outside;
    }

    /**
     * Does nothing when the token is null.
     */
    private void hideKeyboard(IBinder token) {

        if (token != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

        /**
         * Reads userId, theme, campaignId and the image files from the launching intent, then
         * binds views and builds the adapters, helpers and dialog builder that the other setup
         * steps use.
         */
        public void initViews() {



        userId = getIntent().getStringExtra("userId");
        theme=getIntent().getStringExtra("theme");
        if (theme == null) theme = "";   // UploadBiz sends Theme in a map that takes no null


        // Without app init data both paths stay null, so the camera download is skipped and only
        // the lens fallback applies.
        if(AppConfig.getInstance().getAppInit()!=null) {

              cameraPath = AppConfig.getInstance().getAppInit().getCamera_path();

          lensPath = AppConfig.getInstance().getAppInit().getLens＿path();
        }

        if( StringUtils.isEmpty(lensPath)){
            lensPath="https://assets.example/master/lens.json";
        }

        cameraEdit = (RoundEditText) findViewById(R.id.et_Camera);
        lensEdit = (RoundEditText) findViewById(R.id.et_Lens);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);       //抽屉默认关闭，并且禁用手势
        // Overwrites the empty list created at field init, so a missing extra leaves imageFiles
        // null and setupImageList returns early.
        imageFiles = (ArrayList<File>) getIntent().getSerializableExtra("imagefiles");
        campaignId = getIntent().getStringExtra("campaignId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        imageExifLayout = (LinearLayout) findViewById(R.id.ll_imageexif);
        imageInfoLayout = (RelativeLayout) findViewById(R.id.image_info);
        cameraList = (ListView) findViewById(R.id.cameraList);
        lensList = (ListView) findViewById(R.id.lensList);
        titleText = (TextView) findViewById(R.id.tvTitle);
        editCameraIcon = (ImageView) findViewById(R.id.ivEdit);
        editLensIcon = (ImageView) findViewById(R.id.ivLensEdit);
        cleanIcon = (ImageView) findViewById(R.id.image_clean);
        sureText = (TextView) findViewById(R.id.tvSure);
        selectCameraText = (TextView) findViewById(R.id.et_select_camera);
        imageNameLayout = (LinearLayout) findViewById(R.id.ll_imageName);
        editImageNameLayout = (LinearLayout) findViewById(R.id.ll_etimagename);
        imageNameEdit = (RoundEditText) findViewById(R.id.et_imageName);
        uploadButton = (Button) findViewById(R.id.bt_upload);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        uploadBiz = new UploadBiz(UploadImageActivity.this);
        // Starts with an empty list, and setupImageList adds one item per file.
        uploadAdapter = new UploadListAdapter(this, new ArrayList<UploadInfo>());
        cameraHelper = new CameraListHelper(this);
        lensHelper = new CameraListHelper(this);
        dialogBuilder = new AlertDialogBuilder(this);

        cameraAdapter=new SuggestionAdapter(this,cameraNames);
        lensAdapter=new SuggestionAdapter(this,lensNames);
        cameraList.setAdapter(cameraAdapter);
        lensList.setAdapter(lensAdapter);
        sureText.setOnClickListener(this);
        cleanIcon.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        LinearDividerDecoration dividerLine = new LinearDividerDecoration(LinearLayoutManager.VERTICAL);
        dividerLine.setDividerHeight((int) DensityUtil.dpToPx(this, 1.0F));
        dividerLine.setDividerColor(getResources().getColor(R.color.divider_gray));
        recyclerView.addItemDecoration(dividerLine);
        recyclerView.setAdapter(uploadAdapter);
        drawerLayout.setEnabled(false);

    }

    /**
     * Creates one UploadInfo per file in order, so adapter positions match imageFiles positions,
     * attaches its upload listener, and then starts the uploads; with no files it returns before
     * the upload button gets its click listener.
     */
    public void setupImageList() {
        if(imageFiles==null||imageFiles.isEmpty()){
            return;
        }

        // Observable.from emits the files synchronously here, so every item is in the list before
        // startUploads runs below.
        Observable.from(imageFiles).subscribe(new Subscriber<File>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, e.getMessage());
            }

            @Override
            public void onNext(File file) {
                addImageItem(file);
            }

            public void addImageItem(final File file) {
                final UploadInfo uploadInfo = new UploadInfo(0, false, file, userId, "", "", theme);
                uploadAdapter.getList().add(uploadInfo);

                uploadAdapter.notifyDataSetChanged();

                uploadInfo.setUploadInfoChangeListener(new UploadInfo.UploadInfoChangeListener() {

                    // A failed item counts as done in allUploadsFinished, so errors do not block
                    // the upload button; failed items are dropped when the user presses upload.
                    @Override
                    public void onError(UploadInfo failedInfo) {
                        Log.d(TAG, "Error: " + failedInfo.getUploadStr());
                        uploadInfo.setIsfailed(true);
                        // The index is looked up on each callback rather than captured, because
                        // deletes shift positions; the second argument is passed through as the
                        // change payload.
                        uploadAdapter.notifyItemChanged(uploadAdapter.getList().indexOf(uploadInfo), false);
                        updateUploadState();
                    }

                    @Override
                    public void onCompleted() {
                        uploadInfo.setIsfinish(true);
                        uploadAdapter.notifyItemChanged(uploadAdapter.getList().indexOf(uploadInfo), true);
                        updateUploadState();
                    }

                    @Override
                    public void onStart() {
                        uploadInfo.setIstarted(true);
                    }

                    @Override
                    public void progress(long completed, long total) {
                        // Multiplies before dividing, in long arithmetic, so small fractions are
                        // not lost: 512 of 2048 bytes gives 51200 / 2048 = 25.
                        int progress = (int) (completed * 100 / total);
                        uploadInfo.setProgress(progress);
                        uploadAdapter.notifyItemChanged(uploadAdapter.getList().indexOf(uploadInfo), progress);
                    }

                    @Override
                    public void onNext(UploadResult uploadResult) {
                        // Stores the server file id, which the first rename pass in editFileNames
                        // sends.
                        uploadInfo.setCode(uploadResult.getCode());
                        uploadInfo.setFileID(uploadResult.getFileID());
                    }

                });

            }
        });

        uploadButton.setOnClickListener(this);


        startUploads();

    }

    /**
     * Shows the info block and enables the upload button once every item has finished or failed,
     * but only if each item also has a non-empty file path; it never disables the button, so once
     * enabled it stays enabled.
     */
    private void updateUploadState() {
        boolean isFinished = allUploadsFinished();
        if (isFinished) {
            if (imageInfoLayout != null) {
                imageInfoLayout.setVisibility(View.VISIBLE);
            }
            if(allFilePathsSet()) {
                uploadButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // editFileNames builds its requests from the full list before failed items are
            // removed, so failed items are included in them; the remaining items then travel to
            // the next screen as the imagefiles extra, and this screen finishes.
            case R.id.bt_upload:

                editFileNames();

                Intent intent = new Intent(this, ShowUploadAcitivity.class);

                List<UploadInfo>failedUploads=new ArrayList<>();

                for(UploadInfo upload:uploadAdapter.getList()){
                    if(upload.isfailed()){
                        failedUploads.add(upload);
                    }
                }
                uploadAdapter.getList().removeAll(failedUploads);

                intent.putExtra("imagefiles", uploadAdapter.getList());

                intent.putExtra("userId", userId);

                startActivity(intent);

                finish();

                break;

            case R.id.bt_cancel:

                // Confirming cancels every running upload, then returns to AcafeActivity with the
                // alias of the current login, or an empty id when nobody is logged in.
                dialogBuilder.setMessage("您确定要退出取消发布吗？").setPositiveListener(new DialogActions.DialogClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, View v) {
                        for (Uploader.UploaderSubcriber subcriber : subscribers) {
                            if (subcriber != null) {
                                subcriber.unsubscribe();
                            }
                        }
                        Intent intent = new Intent(UploadImageActivity.this, AcafeActivity.class);
                        intent.putExtra("currentItem", 2);
                        String userId = "";
                        if (UserManager.getInstance().getLoginResult() != null) {
                            userId = UserManager.getInstance().getLoginResult().getResultData().getUserAlias();
                        }
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                        finish();

                    }
                });


                dialogBuilder.show();

                break;

            case R.id.tvSure:

                // Nothing to apply when every image has been deleted.
                if (uploadAdapter.getList().isEmpty()) {
                    break;
                }
                if (batchMode) {

                    Log.d(TAG, "ALL ischangeD");

                    // A batch apply needs a camera model, while a lens is optional.
                    if(cameraEdit.getHint()==null||StringUtils.isEmpty(cameraEdit.getHint().toString())){
                        ToastUtils.show("");
                        break;
                    }

                    // Marks the edit as kept so the drawer close that follows does not wipe the
                    // fields.
                    allChangeApplied=true;

                    // The previous batch values let the loop below tell images that still carry
                    // the old batch value from images given their own value.
                    String oldAllModel=allModel;

                    String oldAllLens=allLens;

                    if (cameraEdit.getHint() != null && !StringUtils.isEmpty((cameraEdit.getHint().toString()))) {



                            allModel = cameraEdit.getHint().toString();

                            // Unlike the single-image confirm, this accepts lens text that was
                            // typed but never picked from the list, ahead of the hint.
                            if(!StringUtils.isEmpty(lensEdit.getText().toString())){
                            allLens = lensEdit.getText().toString();
                            }else{
                                allLens=lensEdit.getHint()==null?"":lensEdit.getHint().toString();
                            }

                        selectCameraText.setText(StringUtils.isEmpty(lensEdit.getHint().toString()) ? cameraEdit.getHint().toString() : (cameraEdit.getHint().toString() + "+" + lensEdit.getHint().toString()));

                        // A model is replaced only when it is empty or equal to the old batch
                        // model and was not set per image. A lens is replaced when it is empty or
                        // equal to the old batch lens, even on an image set per image. Example:
                        // with batch model A, image 1 still at A and image 2 set to B on its own,
                        // a new batch model C gives image 1 C and leaves image 2 at B.
                        for (UploadInfo upload : uploadAdapter.getList()) {

                            if ((StringUtils.isEmpty(upload.getModel())||upload.getModel().equals(oldAllModel)) && !upload.issetInfo()) {
                                upload.setModel(allModel);

                            }

                            if(StringUtils.isEmpty(upload.getLens())||upload.getLens().equals(oldAllLens)){
                                upload.setLens(allLens);
                            }
                            uploadAdapter.notifyItemChanged(uploadAdapter.getList().indexOf(upload), upload.getModel());
                        }

                        updateUploadState();

                        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        }

                    }
                } else {
                    // Applies the drawer values to the image at selectedPosition only when a
                    // camera model has been chosen and the name is not empty; otherwise a toast is
                    // shown and the drawer stays open.
                    if (selectedPosition > -1) {
                        Log.d(TAG, "position " + selectedPosition + "ischangeD--" + uploadAdapter.getList().get(selectedPosition).getLens());


                        if (cameraEdit.getHint() != null && !StringUtils.isEmpty(cameraEdit.getHint().toString())&&!StringUtils.isEmpty(imageNameEdit.getText().toString())) {

                            uploadAdapter.getList().get(selectedPosition).setFileName(imageNameEdit.getText().toString());

                            // The lens comes only from the hint, so text typed without picking a
                            // suggestion is not stored, and an empty hint clears the lens.
                            if(lensEdit.getHint()!=null&&!StringUtils.isEmpty(lensEdit.getHint().toString())) {
                                uploadAdapter.getList().get(selectedPosition).setLens(lensEdit.getHint().toString());
                            }else{
                                uploadAdapter.getList().get(selectedPosition).setLens("");
                            }
                            // Marks the image as set per image, so later batch applies leave its
                            // model alone.
                            uploadAdapter.getList().get(selectedPosition).setIssetInfo(true);
                            uploadAdapter.getList().get(selectedPosition).setModel(cameraEdit.getHint().toString());
                            uploadAdapter.notifyItemChanged(selectedPosition, uploadAdapter.getList().get(selectedPosition).getModel());

                            Log.d(TAG,"Model :"+uploadAdapter.getList().get(selectedPosition).getModel());

                            updateUploadState();
                            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                                drawerLayout.closeDrawer(Gravity.RIGHT);
                            }

                        } else {

                             ToastUtils.show("");

                        }

                    }
                }
                break;

            case R.id.image_clean:

                imageNameEdit.setText("");

                break;

            case R.id.et_select_camera:


        // With no batch value chosen yet, the fields start blank; otherwise they are primed with
        // the last batch model and lens so the user edits from them.
        if(StringUtils.isEmpty(selectCameraText.getText().toString())){
            cameraEdit.setText("");
            cameraEdit.setHint("");
            lensEdit.setHint("");
            lensEdit.setText("");
        }else{
            cameraEdit.setHint(allModel);
            lensEdit.setHint(allLens);
        }

                // The same control closes the drawer when it is open; the name fields are hidden
                // because a batch edit does not rename.
                batchMode=true;

                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else
                        drawerLayout.openDrawer(Gravity.RIGHT);

                imageNameLayout.setVisibility(View.GONE);

                editImageNameLayout.setVisibility(View.GONE);

                titleText.setText("");
                break;


            default:
                break;

        }

    }


    /**
     * Asks before leaving; uploads are not cancelled here but in onDestroy.
     */
    @Override
    protected void goBack() {

        dialogBuilder.setMessage("确定要退出吗？").setPositiveListener(new DialogActions.DialogClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v) {
                finish();
            }
        });
        dialogBuilder.show();
    }

    /**
     * Starts the camera and lens downloads independently. The callbacks only store the data, and
     * each search runs against whatever has arrived by the time of the query.
     */
    public void loadCameraAndLensData() {

        if (!StringUtils.isEmpty(cameraPath)) {

            uploadBiz.getCameraList(cameraPath)
                    .subscribe(new Subscriber<Camera>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed camera download is only logged, which leaves cameraData
                            // null and camera search empty.
                            Log.d(TAG, e.getMessage());

                        }

                        @Override
                        public void onNext(Camera camera) {

                            onCameraLoaded(camera);
                        }

                        public void onCameraLoaded(Camera camera) {
                            cameraData = camera;
                            cameraHelper.setCamera(camera);
                            cameraHelper.refresh();

                        }
                    });

        }

        if (!StringUtils.isEmpty(lensPath)) {

            uploadBiz.getLensList(lensPath)
                    .subscribe(new Subscriber<Lens>() {

                        @Override
                        public void onCompleted() {

                        }

                        // A failed lens download is ignored, and lensCamera keeps whatever it
                        // already held.
                        @Override
                        public void onError(Throwable e) {


                        }

                        @Override
                        public void onNext(Lens lens) {

                            onLensLoaded(lens);

                        }


                        public void onLensLoaded(Lens lens) {

                            if (lens != null) {

                                // Flattens the series into two categories: names from every
                                // series' Acard list go into one and names from every Ecard list
                                // into the other. The Ecard group is added first, so its matches
                                // lead the lens suggestions.
                                CameraCategory AcardSeries = new CameraCategory();

                                AcardSeries.setName("");

                                CameraCategory EcardSeries = new CameraCategory();

                                EcardSeries.setName("");

                                if (lens.getProduct() != null) {

                                    for (LensSeries series : lens.getProduct().getCategory()) {

                                        for (LensType lensType : series.getAcardList()) {
                                            AcardSeries.getModel().add(lensType.getName());

                                        }

                                        for (LensType lensType : series.getEcardList()) {
                                            EcardSeries.getModel().add(lensType.getName());
                                        }

                                    }
                                }
                                // When the download has no product, both groups are still added,
                                // with no names.
                                lensCamera.setProduct(new CameraProduct());
                                lensCamera.getProduct().getCategory().add(EcardSeries);
                                lensCamera.getProduct().getCategory().add(AcardSeries);
                                lensHelper.setCamera(lensCamera);
                                lensHelper.refresh();

                            }

                        }

                    });
        }
    }

    /**
     * Starts one Uploader per item that is not finished and keeps the handle returned by upload in
     * subscribers; finished items and a missing campaignId yield null and start nothing. With no
     * campaignId no item ever finishes, so updateUploadState never enables the upload button.
     */
    public void startUploads() {
        Observable.from(uploadAdapter.getList())
                .map(new Func1<UploadInfo, Uploader>() {
                    @Override
                    public Uploader call(UploadInfo uploadInfo) {
                        return createUploader(uploadInfo);
                    }

                    public Uploader createUploader(UploadInfo uploadInfo) {
                        if (uploadInfo.isfinish()) {
                            return null;
                        }
                        if (campaignId == null) {
                            return null;
                        }
                        return new Uploader(uploadInfo, campaignId, UploadImageActivity.this);
                    }
                })
                .subscribe(new Action1<Uploader>() {
                    @Override
                    public void call(Uploader uploader) {

                        addSubscriber(uploader);
                    }

                    public void addSubscriber(Uploader uploader) {
                        if (uploader == null) {
                            return;
                        }
                        subscribers.add(uploader.upload());

                    }
                });

    }

    /**
     * True only for a non-empty list in which every item has failed or finished; an empty list
     * returns false, so deleting every image does not enable upload.
     */
    public boolean allUploadsFinished() {
        boolean isFinished = true;
        if (uploadAdapter.getList().isEmpty()) {
            isFinished = false;
        }
        for (UploadInfo upload : uploadAdapter.getList()) {
            if (!upload.isfailed() && !upload.isfinish()) {
                isFinished = false;
            }
        }

        return isFinished;
    }

    /**
     * True when every item has a non-empty file path; an empty list gives true, but
     * updateUploadState checks allUploadsFinished first.
     */
    public boolean allFilePathsSet() {

        boolean isSet = true;

        for (UploadInfo upload : uploadAdapter.getList()) {
            if (StringUtils.isEmpty(upload.getFilepath())) {
                isSet = false;
                break;
            }
            Log.d(TAG, "Mmodel: " + upload.getModel());
        }

        return isSet;
    }

    /**
     * Sends one EditFile request per item with its name, model, lens, the intent's INTEND_TAG_FOUR
     * extra and the theme, keyed first by the file id from the upload result. Results are only
     * logged, errors show a network toast, and nothing waits for them before the caller finishes
     * the screen.
     */
    public void editFileNames() {
        Observable.from(uploadAdapter.getList())
                .flatMap(new Func1<UploadInfo, Observable<AcafeResult>>() {
                    @Override
                    public Observable<AcafeResult> call(UploadInfo uploadInfo) {
                        return requestRename(uploadInfo);
                    }

                    public Observable<AcafeResult> requestRename(UploadInfo uploadInfo) {
                        Log.d(TAG + ":  ", uploadInfo.getFileName());
                        Log.d(TAG, uploadInfo.getModel());
                        Log.d(TAG, uploadInfo.getLens());

                        return uploadBiz.EditFile(uploadInfo.getFileID(), uploadInfo.getFileName(), uploadInfo.getModel(), uploadInfo.getLens(), getIntent().getStringExtra("INTEND_TAG_FOUR"), theme);


                    }
                })
                .subscribe(new Subscriber<AcafeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(R.string.net_error);
                    }

                    @Override
                    public void onNext(AcafeResult result) {
                        onRenameResult(result);

                    }


                    public void onRenameResult(AcafeResult result) {

                        if (result.isSuccess()) {

                            Log.d(TAG, "文件名称修改成功！");

                        }
                    }
                });


                // For any campaignId other than the one in this check, a second pass repeats the
                // same request keyed by each item's campaign file id.
                if(!"16".equals(campaignId)){

                    Observable.from(uploadAdapter.getList())
                            .flatMap(new Func1<UploadInfo, Observable<AcafeResult>>() {
                                @Override
                                public Observable<AcafeResult> call(UploadInfo uploadInfo) {
                                    return requestRename(uploadInfo);
                                }

                                public Observable<AcafeResult> requestRename(UploadInfo uploadInfo) {
                                    Log.d(TAG + ":  ", uploadInfo.getFileName());
                                    return uploadBiz.EditFile(uploadInfo.getCampaign_fileId(), uploadInfo.getFileName(), uploadInfo.getModel(), uploadInfo.getLens(), getIntent().getStringExtra("INTEND_TAG_FOUR"), theme);


                                }
                            })
                            .subscribe(new Subscriber<AcafeResult>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtils.show(R.string.net_error);
                                }

                                @Override
                                public void onNext(AcafeResult result) {
                                    onRenameResult(result);

                                }


                                public void onRenameResult(AcafeResult result) {

                                    if (result.isSuccess()) {

                                        Log.d(TAG, "文件名称修改成功！");

                                    }
                                }
                            });


                }

    }

    /**
     * Case-insensitive substring search over every model of every category, kept in category
     * order; an empty query or missing data returns only the blank row. The query ab against
     * AB100, CD200 and XAB3 yields AB100, XAB3 and the blank row.
     */
    public List<String>searchCameraModels(String queryText){

        List<String>cameras=new ArrayList<>();

        if(!queryText.isEmpty()&&cameraData!=null){

            for(CameraCategory cameraCategory:cameraData.getProduct().getCategory()){

                for(String model:cameraCategory.getModel()){

                    if(model.toUpperCase().contains(queryText.toUpperCase())){

                        cameras.add(model);
                    }
                }
            }
        }
        // blank last row; item clicks on the last position are ignored
        cameras.add(cameras.size(),"");
        return cameras;
    }


    /**
     * Same search over the lens categories built in onLensLoaded; the trailing blank row is the
     * one the lens click handler skips.
     */
    public List<String>searchLensModels(String queryText){

        List<String>lens=new ArrayList<>();

        if(!queryText.isEmpty()&&lensCamera!=null){

            for(CameraCategory cameraCategory:lensCamera.getProduct().getCategory()){

                for(String model:cameraCategory.getModel()){

                    if(model.toUpperCase().contains(queryText.toUpperCase())){
                        lens.add(model);
                    }
                }
            }
        }
        lens.add(lens.size(),"");
        return lens;
    }


    /**
     * Created with the activity on the main thread, so search results reach the adapters on the UI
     * thread. Code 1 carries a camera query under camera_key and code 2 a lens query under
     * lens_key; other codes are ignored.
     */
    public Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                cameraAdapter.setData(searchCameraModels(msg.getData().getString("camera_key")));
            }else if(msg.what==2){
                lensAdapter.setData(searchLensModels(msg.getData().getString("lens_key")));
            }
        }
    };

    /**
     * Set by the batch confirm, then read and reset by onDrawerClosed.
     */
    boolean allChangeApplied=false;


    /**
     * Unsubscribes every upload started here, so no callback reaches this activity's views after
     * it is gone.
     */
    @Override
    protected void onDestroy() {
        for (Uploader.UploaderSubcriber subcriber : subscribers) {
            if (subcriber != null) {
                subcriber.unsubscribe();
            }
        }
        super.onDestroy();
    }


}
