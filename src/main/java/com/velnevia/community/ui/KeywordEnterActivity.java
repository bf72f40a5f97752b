/*
 * Keyword entry screen for a search that implements SelectionView for a SearchPresenter. onCreate
 * sets the layout, binds the views and then the listeners, and finally creates the presenter with
 * this activity and calls its search. The SelectionView methods expose the typed keyword, the
 * saved city and the context, and let the history list, the clear buttons and a cleared-history
 * toast be updated. finishWithKeyword returns the keyword to the caller, or null with
 * RESULT_CANCELED from back and the cancel button.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velnevia.community.R;
import com.velnevia.community.adapter.KeywordAdapter;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.presenter.SearchPresenter;
import com.velnevia.community.ui.contract.SelectionView;
import com.velnevia.community.widget.ToastUtils;

import java.util.Set;

public class KeywordEnterActivity extends Activity implements View.OnClickListener, SelectionView {

    View clearButton, cancelButton, clearHistoryButton;
    EditText keywordEditText;
    RecyclerView recyclerView;
    KeywordAdapter historyAdapter;
    SearchPresenter historyManager;
    /**
     * These listeners are built as field initializers holding this activity, so they already exist
     * when bindListeners attaches them.
     */
    private TextView.OnEditorActionListener editorActionListener = new KeywordEditorActionListener(this);
    private View.OnFocusChangeListener focusChangeListener = new KeywordFocusListener(this);
    private TextWatcher textWatcher = new KeywordTextWatcher(this);
    private View.OnClickListener historyClickListener = new KeywordTagClickListener(this);

    /**
     * Records an analytics event only for a non-empty keyword, then returns the keyword under KEY
     * (null on cancel).
     */
    final void finishWithKeyword(int resultCode, String keyword) {
        if (keyword != null && !keyword.isEmpty()) {
            StatService.onEvent(this, getString(R.string.mtj_keyword), keyword);
        }
        Intent intent = new Intent();
        intent.putExtra("KEY", keyword);
        setResult(resultCode, intent);
        finish();
    }

    public void bindViews()
    {
        clearButton = findViewById(R.id.keyword_clear);
        cancelButton = findViewById(R.id.keyword_cancel);
        clearHistoryButton = findViewById(R.id.keyword_clear_his);
        keywordEditText = (EditText) findViewById(R.id.keyword_enter);

        // init keyword layout
        recyclerView = (RecyclerView) findViewById(R.id.keyword_recyclerview);
        recyclerView.setHasFixedSize(true);
        // A one-column grid, so history keywords appear one per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
    }

    @Override
    public void setClearButtonVisibility(int visibility) {
        // Callers must give View.VISIBLE, INVISIBLE or GONE.
        clearButton.setVisibility(visibility);
    }

    @Override
    public void showKeywords(Set keywords) {
        // Every element must be a String, or toArray throws ArrayStoreException; the keys keep the
        // set's iteration order.
        String[] keys = (String[]) keywords.toArray(new String[keywords.size()]);
        // The first call creates and attaches the adapter, later calls only swap its items, and
        // both paths then notify the change.
        if (historyAdapter == null) {
            historyAdapter = new KeywordAdapter(keys);
            historyAdapter.setListener(historyClickListener);
            recyclerView.setAdapter(historyAdapter);
        } else {
            historyAdapter.setItems(keys);
        }
        historyAdapter.notifyDataSetChanged();
    }

    public void bindListeners()
    {
        clearButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearHistoryButton.setOnClickListener(this);
        keywordEditText.setOnEditorActionListener(editorActionListener);
        keywordEditText.setOnFocusChangeListener(focusChangeListener);
        keywordEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void setClearHistoryVisibility(int visibility) {
        clearHistoryButton.setVisibility(visibility);
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public String getKeyword() {
        return keywordEditText.getText().toString();
    }

    @Override
    public void onHistoryCleared() {
        ToastUtils.showToast(this, getString(R.string.his_skwords_cleared));
    }

    @Override
    public int getCityId() {
        // 10000 when none is saved.
        return SharedPrefs.getInstance(this).getInt(R.string.shared_city_id, 10000);
    }

    @Override
    public void onBackPressed() {
        // Back cancels with a null keyword, so no analytics event is recorded.
        finishWithKeyword(RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyword_clear:
                // Clearing the text goes through the text watcher added in bindListeners, like any
                // other edit.
                keywordEditText.setText("");
                break;
            case R.id.keyword_cancel:
                onBackPressed();
                break;
            case R.id.keyword_clear_his:
                historyManager.clearHistory();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_enter);
        // Views are bound before bindListeners, which uses the fields set here, and the
        // presenter's search runs last, once views and listeners are in place.
        bindViews();
        bindListeners();
        historyManager = new SearchPresenter(this);
        historyManager.search();
    }

}
