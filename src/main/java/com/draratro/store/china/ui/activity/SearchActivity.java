/*
 * Runs the search screen: a text field with delayed suggestions, a saved history and routing of
 * the chosen keyword. The text watcher is attached only once app-init data has loaded or failed.
 * After that, each edit posts one message that fetches suggestions 800 ms later, and only results
 * for the text still in lastQuery are shown. Empty text or no network shows the history instead.
 * Submitting or tapping an entry moves it to the front of the saved history, then openKeyword
 * tries the link router, then a web link, then the product list. displayList is shared with the
 * adapter and holds either history or suggestions.
 */
package com.draratro.store.china.ui.activity;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.roundview.RoundEditText;
import com.google.gson.reflect.TypeToken;
import com.draratro.store.china.R;
import com.draratro.store.china.analytics.Tracker;
import com.draratro.store.china.rx.subscriber.PermissionSubscriber;
import com.draratro.store.china.bean.launch.AppInit;
import com.draratro.store.china.bean.search.SearchCodeResult;
import com.draratro.store.china.app.AppConfig;
import com.draratro.store.china.biz.search.SearchBiz;
import com.draratro.store.china.biz.search.SearchHistoryBiz;
import com.draratro.store.china.lib.util.JsonUtils;
import com.draratro.store.china.lib.util.NetworkUtil;
import com.draratro.store.china.lib.util.StringUtils;
import com.draratro.store.china.lib.util.ToastUtils;
import com.draratro.store.china.link.LinkParams;
import com.draratro.store.china.link.LinkRouter;
import com.draratro.store.china.ui.adapter.SearchResultAdapter;
import com.draratro.store.china.ui.dialog.AlertDialogBuilder;
import com.draratro.store.china.ui.dialog.DialogActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索Activity
 */
public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, TextView.OnEditorActionListener {

    private ProgressBar  loadingBar;
    private RoundEditText searchEdit;
    private TextView     rightButton;
    private ListView     listView;
    private RelativeLayout headerView;

    /**
     * Shown only under a non-empty history list; clearDisplayList and refreshHistoryDisplay add
     * and remove it.
     */
    private LinearLayout footerView;
    private TextView     headerText;
    private SearchResultAdapter adapter;
    private SearchBiz           searchBiz;
    private SearchHistoryBiz    historyBiz;
    /**
     * Most recent first; entries are matched by SearchCodeResult.equals, so a repeat moves to the
     * front instead of being added twice, and the list is saved whole through historyBiz.
     */
    final ArrayList<SearchCodeResult> history     = new ArrayList<SearchCodeResult>();
    // the display list,may is history or search result
    private final ArrayList<SearchCodeResult> displayList = new ArrayList<SearchCodeResult>();
    /**
     * Lets a productName extra start a search only once per activity instance, even when
     * onNewIntent delivers another.
     */
    private       boolean                     pendingProductQuery               = true;

    /**
     * Message 0 carries the text to query under "queryText"; afterTextChanged removes any pending
     * one before posting, so at most one is waiting.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 0) {
                querySuggestions(msg.getData().getString("queryText"));
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views come first, listeners and data need them, and handleIntent needs searchEdit and
        // the adapter.
        this.initViews();
        this.bindListeners();
        this.initData();
        handleIntent(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Puts the cursor at the end of any text each time the screen starts.
        searchEdit.setSelection(searchEdit.getText().length());
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    void handleIntent(Intent intent) {
        searchEdit.setSelection(searchEdit.length());
        // Shows the keyboard 200 ms later on the main thread; the emitted 1 only triggers it.
        Observable.just(Integer.valueOf(1))
            .delay(200L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new PermissionSubscriber() {
                @Override
                public void onNext(final Object o) {
                    showKeyboard((Integer)o);
                }

                public void showKeyboard(final Integer integer) {
                    // 弹出软键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            });
        Tracker.trackSearchPage();
        // A non-empty productName extra fills the field and submits it at once, but only the first
        // time.
        if (!StringUtils.isEmpty(intent.getStringExtra("productName")) && pendingProductQuery) {
            pendingProductQuery = false;
            searchEdit.setText(intent.getStringExtra("productName"));
            submitSearch();
        }
    }

    private void initViews() {
        searchEdit = (RoundEditText)findViewById(R.id.etSearch);
        rightButton = (TextView)findViewById(R.id.tvBtnRight);
        rightButton.setTextColor(getResources().getColor(R.color.titleBarBg_blue));
        rightButton.setText(R.string.search);

        listView = (ListView)findViewById(R.id.list);
        adapter = new SearchResultAdapter(this, displayList);


        footerView = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.layout_search_foot, null);
        // The header is inflated here but added to the list only by showSuggestionHeader.
        initHeader();
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
    }

    private void initHeader() {
        headerView = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.layout_search_header, null);
        headerText = (TextView)headerView.findViewById(R.id.tvSearchHeader);
        loadingBar = (ProgressBar)headerView.findViewById(R.id.loading);

    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        rightButton.setOnClickListener(this);
        footerView.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    private void initData() {
        // initApp data
        searchBiz = new SearchBiz(SearchActivity.this);
        historyBiz = new SearchHistoryBiz(this);
        refreshHistoryDisplay();
        // The suggestion watcher is attached whether the app-init load completes or fails, so
        // edits made before then fetch no suggestions.
        AppConfig.getInstance().loadAppInit(false).subscribe(new PermissionSubscriber() {

            @Override
            public void onNext(final Object o) {
                applyHint((AppInit)o);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                searchEdit.addTextChangedListener(SearchActivity.this);
            }

            @Override
            public void onError(final Throwable e) {
                super.onError(e);
                searchEdit.addTextChangedListener(SearchActivity.this);
            }

            public void applyHint(final AppInit appInit) {
                // The configured keyword becomes the hint, which submitSearch falls back to when
                // the field is empty.
                if (appInit != null && !StringUtils.isEmpty(appInit.getKeyword())) {
                    searchEdit.setHint(appInit.getKeyword());
                }
            }
        });
    }

    /**
     * 使用搜索框完成搜索的方法
     */
    private void submitSearch() {
        // 如果没有输入内容，使用搜索框的Hint(因为Hint属性要外服务端传输)
        String value = searchEdit.getText().toString().trim();
        // Empty text falls back to the hint; if both are empty nothing is searched or saved.
        if (value.length() == 0) {
            value = searchEdit.getHint().toString().trim();
            if (value.length() == 0) {
                return;
            }
        }
        // add to history
        SearchCodeResult currentResult = new SearchCodeResult(value, value);
        // Example: history [a, b, c] and submitting b gives [b, a, c].
        if (history.contains(currentResult)) {
            history.remove(currentResult);
        }
        history.add(0, currentResult);
        saveHistory();

        // open it
        openKeyword(value);

    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position counts the header row; the header itself carries no result.
        SearchCodeResult currentResult = (SearchCodeResult)parent.getItemAtPosition(position);
        // Header and footer rows yield null and are ignored.
        if (currentResult == null) {
            return;
        }

        if (history.contains(currentResult)) {
            history.remove(currentResult);
        }
        history.add(0, currentResult);
        saveHistory();

        // skip a page or do search
        openKeyword(currentResult.getValue());

    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        SearchCodeResult currentResult = (SearchCodeResult)parent.getItemAtPosition(position);
        // Copies the trimmed value; returning true consumes the long press so no item click
        // follows.
        if (currentResult != null && currentResult.getValue() != null) {
            ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
            clipboard.setText(currentResult.getValue().trim());
            ToastUtils.show(getString(R.string.text_copy_success));
        }
        return true;
    }

    private void openKeyword(final String key) {

        @SuppressWarnings("unchecked")
        HashMap<String, String> jumpMap = JsonUtils.fromJson(key, new TypeToken<HashMap<String, String>>() {
        }.getType(), null);

        boolean opened = LinkRouter.create(this, jumpMap).open();
        if (!opened) {
            // If the router opens nothing, http-prefixed keys open as web links; anything
            // else goes to the product list.
            if (key.startsWith("http")) {
                LinkRouter.create(this, LinkParams.TYPE_WEB, key).open();
            } else {
                // if not an url then jump to product list
                Tracker.trackSearch(key);
                Intent intent = new Intent(this, ProductListActivity.class);
                intent.putExtra("from", "SearchActivity");
                intent.putExtra("key", key);
                // Brings an existing product list forward instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    }

    void querySuggestions(final String queryText) {
        // Collects every emitted suggestion locally; the display list changes only when the stream
        // ends.
        final List<SearchCodeResult> queries = new ArrayList<SearchCodeResult>();
        searchBiz.search(queryText)
                .subscribe(new PermissionSubscriber() {
                    @Override
                    public void onNext(final Object o) {
                        collect((SearchCodeResult)o);
                    }

                    @Override
                    public void onCompleted() {
                        // Results for an outdated query are dropped; only the latest text replaces
                        // the list, and it is replaced once, on completion. An error for the latest
                        // text shows the history, as when there is no network.
                        if (queryText.equals(lastQuery)) {
                            hideSuggestionHeader();
                            displayList.clear();
                            if (queries.size() > 0) {
                                displayList.addAll(queries);
                            } else {
                                // No suggestions: the header shows the query with a no-suggestion
                                // message.
                                showSuggestionHeader(queryText);
                            }
                            refreshList();
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        e.printStackTrace();
                        if (queryText.equals(lastQuery)) {
                            hideSuggestionHeader();
                            refreshHistoryDisplay();
                        }
                    }

                    public void collect(final SearchCodeResult result) {
                        queries.add(result);
                    }
                });
    }

    void refreshList() {
        adapter.notifyDataSetChanged();
    }

    void saveHistory() {
        historyBiz.save(history);
    }

    /**
     * Replaces the in-memory history with the saved one; a null load leaves it empty.
     */
    void loadHistory() {
        history.clear();
        List<SearchCodeResult> savedHistory = historyBiz.load();
        if (savedHistory != null) {
            history.addAll(savedHistory);
        }
    }

    void showClearHistoryDialog() {
        new AlertDialogBuilder(this).setTitle(getString(R.string.historical_record))
                .setMessage(getString(R.string.delete_historical_record))
                .setPositiveListener(new DialogActions.DialogClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final View v) {
                        clearHistory();
                    }
                })
                .show();
    }

    /**
     * Clears memory and storage, then shows the now empty list, which also drops the footer.
     */
    void clearHistory() {
        history.clear();
        historyBiz.clear();
        refreshHistoryDisplay();
    }

    void clearDisplayList() {
        displayList.clear();
        // The history footer is hidden while suggestions load or show.
        listView.removeFooterView(footerView);
        adapter.notifyDataSetChanged();
    }

    void refreshHistoryDisplay() {
        loadHistory();
        // Drops the first null entry before the history is copied for display.
        history.remove(null);
        displayList.clear();
        displayList.addAll(history);
        // Footer count checks keep the footer from being added twice or removed when absent.
        if (displayList.size() > 0 && listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
        } else if (displayList.size() == 0 && listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        adapter.notifyDataSetChanged();
    }

    void showSuggestionHeader(final String queryText) {
        if (listView.getHeaderViewsCount() == 0) {
            // A fresh header is inflated each time it is re-added, replacing headerView,
            // headerText and loadingBar.
            initHeader();
            listView.addHeaderView(headerView);
        }
        headerView.setVisibility(View.VISIBLE);
        // Null means loading, shown as a spinner with no text; otherwise the query is shown with
        // the no-suggestion message.
        if (queryText == null) {
            headerText.setText("");
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.INVISIBLE);
            headerText.setText(getString(R.string.search_no_suggestion, queryText));
        }

    }

    void hideSuggestionHeader() {
        if (listView.getHeaderViewsCount() > 0) {
            listView.removeHeaderView(headerView);
        }
        headerView.setVisibility(View.GONE);
    }

    /**
     * The newest field text; query callbacks compare against it to drop stale results.
     */
    String lastQuery;

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        String queryText = searchEdit.getText()
                .toString();
        lastQuery = queryText;
        // Example: typing "a" then "ab" within 800 ms removes the first message, so only "ab" is
        // queried, 800 ms after the last edit.
        int delay = 800;
        handler.removeMessages(0);
        // Empty text or no network skips the query and shows the history.
        if (!StringUtils.isEmpty(queryText) && NetworkUtil.isNetworkAvailable(this)) {
            clearDisplayList();
            // a suggestion header
            showSuggestionHeader(null);
            Message message = handler.obtainMessage(0);
            message.getData()
                    .putString("queryText", queryText);
            handler.sendMessageDelayed(message, delay);
        } else {
            hideSuggestionHeader();
            refreshHistoryDisplay();

        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tvBtnRight:
                submitSearch();
                break;
            case R.id.deleteHis:
                showClearHistoryDialog();
                break;
        }
    }

    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        boolean handled = false;
        // Both the IME send action and the Enter key submit, the key once, on its down event;
        // returning true keeps the default Enter handling from running.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                submitSearch();
            // override the enter action
            handled = true;
        }
        return handled;
    }
}
