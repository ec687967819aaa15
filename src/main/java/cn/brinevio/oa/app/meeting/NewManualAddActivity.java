/*
 * Collects a contact entered by hand and hands it back to the activity that started this one. Each
 * of the four text fields has a clear button that empties it. The add button needs a non-blank
 * name and phone, and the phone must be in landline or mobile format. Only then are all four
 * trimmed values put on a result Intent and the screen finishes; otherwise a toast says what is
 * missing.
 */
package cn.brinevio.oa.app.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.brinevio.oa.app.R;
import cn.brinevio.oa.app.base.BaseActivity3;
import cn.brinevio.oa.app.utils.ToastUtils;

public class NewManualAddActivity extends BaseActivity3 implements View.OnClickListener {

    private EditText nameInput;
    private ImageButton clearNameButton;
    private EditText phoneInput;
    private ImageButton clearPhoneButton;
    private EditText custNameInput;
    private ImageButton clearCustNameButton;
    private EditText emailInput;
    private ImageButton clearEmailButton;
    private Button addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.tc_activity_manual_add_new);
        // Gives the left navigation button a back-arrow icon; onLeftButtonClick makes it behave
        // like the back key.
        getLeftbutton().setImageResource(R.drawable.navigation_back);
        bindViews();
    }

    public void bindViews() {
        nameInput = (EditText) findViewById(R.id.manual_input_name);
        clearNameButton = (ImageButton) findViewById(R.id.manual_name_clear_text);

        phoneInput = (EditText) findViewById(R.id.manual_input_phone_num);
        clearPhoneButton = (ImageButton) findViewById(R.id.manual_phone_num_clear_text);

        custNameInput = (EditText) findViewById(R.id.manual_input_custname);
        clearCustNameButton = (ImageButton) findViewById(R.id.manual_custname_clear_text);

        emailInput = (EditText) findViewById(R.id.manual_input_email);
        clearEmailButton = (ImageButton) findViewById(R.id.manual_email_clear_text);

        clearNameButton.setOnClickListener(this);
        clearPhoneButton.setOnClickListener(this);
        clearCustNameButton.setOnClickListener(this);
        clearEmailButton.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.btn_manaual_add);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onLeftButtonClick() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // All five buttons share this listener and are told apart by view id.
        switch (v.getId()) {
        case R.id.manual_name_clear_text:
            nameInput.setText("");
            break;
        case R.id.manual_phone_num_clear_text:
            phoneInput.setText("");
            break;
        case R.id.manual_custname_clear_text:
            custNameInput.setText("");
            break;
        case R.id.manual_email_clear_text:
            emailInput.setText("");
            break;
        case R.id.btn_manaual_add:
            // The getters trim, so input made only of spaces counts as empty here.
            if (TextUtils.isEmpty(getNameText()) || TextUtils.isEmpty(getPhoneText())) {
                ToastUtils.showToast("请输入姓名和号码");
            } else {
                if (isValidPhone(getPhoneText())) {
                    // setResult must happen before finish for the caller to receive the data in
                    // onActivityResult.
                    returnResult();
                    finish();
                } else {
                    ToastUtils.showToast("请输入格式正确的号码");
                }
            }
            break;
        default:
            break;
        }
    }

    public String getNameText() {
        return nameInput.getText().toString().trim();
    }

    public String getPhoneText() {
        return phoneInput.getText().toString().trim();
    }

    public String getCustNameText() {
        return custNameInput.getText().toString().trim();
    }

    public String getEmailText() {
        return emailInput.getText().toString().trim();
    }

    /**
     * The caller reads the extras keys name, phonenumber, custname and email; customer name and
     * email may be empty strings.
     */
    public void returnResult() {
        Intent result = new Intent();
        result.putExtra("name", getNameText());
        result.putExtra("phonenumber", getPhoneText());
        result.putExtra("custname", getCustNameText());
        result.putExtra("email", getEmailText());
        setResult(RESULT_OK, result);
    }
    
    //校验用户电话号码
    private boolean isValidPhone(String phone)
    {
        // Landline: an optional area code of 0 plus 2–3 digits, then 7–8 digits, then an optional
        // * and extension digits, e.g. 0211234567 splits as 021 + 1234567. Mobile: 1 followed by
        // exactly ten digits, 11 in total.
        return !TextUtils.isEmpty(phone) 
                && ( phone.matches("^(0\\d{2,3})?(\\d{7,8})(\\*(\\d+))?$") //固定电话
                          || phone.matches("^1[0-9]{10}$"));//手机号码
    }
}
