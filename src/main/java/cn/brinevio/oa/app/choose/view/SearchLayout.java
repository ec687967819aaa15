/*
 * Search bar view that inflates its own input, clear area and cancel button and acts as listener
 * for all of them, forwarding events to one optional OnSearchListener. Tapping the input opens
 * search, typing toggles the clear area and reports the text, and cancel closes search by clearing
 * the text and hiding the cursor and keyboard. Focus changes show or hide cancel independently of
 * those calls.
 */
package cn.brinevio.oa.app.choose.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.contactlist.pinyin.ContactActions;

/**
 * 通用搜索框
 *
 */
public class SearchLayout extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private LinearLayout clearLayout;      //清除按钮
    private EditText searchInput;          //搜索输入框
    private LayoutInflater inflater;       //布局加载器
    private Button cancelButton;           //取消搜索按钮

    /**
     * Optional; every callback checks it for null, so the view works with none set.
     */
    private OnSearchListener listener;

    public SearchLayout(Context context) {
        super(context);
        initView(context);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @TargetApi(11)
    public SearchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All constructors run this; inflating with this as root attaches the layout as children,
     * which findViewById then searches.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_search_item, this);

        clearLayout = (LinearLayout) findViewById(R.id.ll_search_clear_img);
        searchInput = (EditText) findViewById(R.id.et_search_input);
        cancelButton = (Button) findViewById(R.id.btn_cancle);

        bindListeners();
    }

    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setOnFocusChangeListener(this);
        searchInput.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; the input itself is also registered, so tapping it opens search.
        switch (view.getId()) {
            case R.id.ll_search_clear_img:
                clearText();
                break;
            case R.id.et_search_input:
                startSearch();
                break;
            case R.id.btn_cancle:
                resetSearch();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Cancel follows focus: shown while the input has focus, gone otherwise.
        if (b) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        if (listener != null) {
            listener.onSearchFocusChanged(b);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear area is shown only while there is text to clear.
        if (editable.length() > 0) {
            clearLayout.setVisibility(VISIBLE);
        } else {
            clearLayout.setVisibility(GONE);
        }

        if (listener != null) {
            listener.onSearchTextChanged(editable);
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Implementers receive focus changes, every text change, and explicit open and close.
     */
    public interface OnSearchListener {
        void onSearchFocusChanged(boolean b);
        void onSearchTextChanged(Editable editable);
        void onSearchOpened();
        void onSearchClosed();
    }

    public void setEditTextHnit(String hnit){
        searchInput.setHint(hnit);
    }

    /**
     * The listener hears onSearchClosed first; clearing the text then fires afterTextChanged, so
     * an empty-text change follows the close.
     */
    public void resetSearch() {
        if (listener != null) {
            listener.onSearchClosed();
        }
        clearText();
        cancelButton.setVisibility(View.GONE);
        searchInput.setCursorVisible(false);
        hideKeyboard();
    }

    private void hideKeyboard() {
        ContactActions.hideSoftKeyboard(getContext(), searchInput);
    }

    private void clearText() {
        // Goes through the text watcher, which hides the clear area and reports the empty text.
        searchInput.setText("");
    }
    private void startSearch(){
        // Shows the cursor that resetSearch hid.
        searchInput.setCursorVisible(true);
        cancelButton.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onSearchOpened();
        }
    }
}
