/*
 * Single-field text editor opened for a result. A caller uses startForResult with a title,
 * starting text, hint and optional limit, which travel as intent extras and are read back by
 * readExtras. The title bar's left icon cancels with a null text. Its right button returns the
 * edited text as RESULT_OK under the text extra.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnevia.community.R;

public class TextInputActivity extends CusTitleActivity implements View.OnClickListener {
    String title;
    String text;
    String hint;
    /**
     * A value of 0 or less, including the default -1 used when the caller sends none, turns off
     * the counter label and the text watcher.
     */
    int maxEms = -1;

    EditText editText;
    TextView counterView;

    TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);
    private TextWatcher textWatcher = new TextInputWatcher(this);

    /**
     * The extra keys must match those read in readExtras.
     */
    static Intent createIntent(Activity fromActivity, String title, String text, String hint, int maxEms) {
        Intent intent = new Intent(fromActivity, TextInputActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        intent.putExtra("hint", hint);
        intent.putExtra("ems", maxEms);
        return intent;
    }

    public static void startForResult(Activity fromActivity, int requestCode,
                                      String title, String text, String hint, int maxEms) {
        fromActivity.startActivityForResult(createIntent(fromActivity, title, text, hint, maxEms), requestCode);
    }

    /**
     * The reply reuses the text key, so the caller reads the result under the same name it sent
     * the starting text.
     */
    void finishWithResult(int resultCode, String text) {
        Intent intent = new Intent();
        intent.putExtra("text", text);
        setResult(resultCode, intent);
        finish();
    }

    void readExtras() {
        title = getIntent().getStringExtra("title");
        text = getIntent().getStringExtra("text");
        hint = getIntent().getStringExtra("hint");
        maxEms = getIntent().getIntExtra("ems", -1);
    }

    void initViews() {
        leftIcon.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton.setText(R.string.text_ok);
        centerTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.uoko_custitle_lefticonview:
                finishWithResult(RESULT_CANCELED, null);
                break;
            case R.id.uoko_custitle_rightbuttonview:
                text = editText.getText().toString();
                finishWithResult(RESULT_OK, text);
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readExtras must run first, since initViews puts title into the title bar.
        readExtras();
        initViews();
        setContentView(R.layout.activity_text_input);
        editText = (EditText) findViewById(R.id.ati_edit);
        counterView = (TextView) findViewById(R.id.ati_text);
        // With maxEms 20, for example, setMaxEms(20) is applied, the counter starts at 20 and
        // TextInputWatcher is attached; with 0 or less none of these happen.
        if (maxEms > 0) {
            editText.setMaxEms(maxEms);
            counterView.setText(String.valueOf(maxEms));
            editText.addTextChangedListener(textWatcher);
        }
        editText.setHint(hint);
        editText.setText(text);
        Editable editable = editText.getText();
        // Puts the cursor after the preset text, e.g. at 5 for hello, so typing appends to it.
        Selection.setSelection(editable, editable.length());
        editText.setOnEditorActionListener(editorActionListener);
        // Asks for the soft keyboard to show as soon as the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
