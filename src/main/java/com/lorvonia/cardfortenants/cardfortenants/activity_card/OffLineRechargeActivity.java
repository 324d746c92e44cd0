/*
 * Lets a tenant choose a top-up amount for the card named in the launching intent and submit it to
 * the server. The amount field holds a count of tens. Preset buttons, plus and minus steppers and
 * an on-screen keypad all edit that field, with the system keyboard suppressed. onClick checks the
 * value against a 20 minimum and a 999.00 ceiling on balance plus top-up before requestRecharge
 * posts it. On an accepted charge the activity saves a local record and hands over to
 * ToCardActivity. onCreate must bind views before initKeyboard and the intent reads, and keyItems
 * is filled last from the keypad view.
 */
package com.lorvonia.cardfortenants.cardfortenants.activity_card;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.util.TenantPrefs;
import com.lorvonia.cardfortenants.cardfortenants.util.ApiUrl;
import com.lorvonia.cardfortenants.cardfortenants.model.ApiModels;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.enums.PayType;
import com.lorvonia.cardfortenants.cardfortenants.db.OfflineDbHelper;
import com.lorvonia.cardfortenants.cardfortenants.utils.ParamBuilder;
import com.lorvonia.cardfortenants.cardfortenants.utils.CommonParams;
import com.lorvonia.cardfortenants.cardfortenants.utils.Logger;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;
import com.lorvonia.cardfortenants.cardfortenants.utils.ProgressCallback;
import com.lorvonia.cardfortenants.cardfortenants.wight.progress.LoadingDialog;
import com.lorvonia.cardfortenants.cardfortenants.wight.KeyBoardView.VirtualKeyboardView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class OffLineRechargeActivity extends BaseActivity {

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;
    @Bind(R.id.line_first_go)
    View lineFirstGo;
    @Bind(R.id.tv_second_step)
    TextView tvSecondStep;
    @Bind(R.id.line_second_go)
    View lineSecondGo;
    @Bind(R.id.tv_third_step)
    TextView tvThirdStep;
    @Bind(R.id.img_minus_num)
    ImageView imgMinusNum;
    @Bind(R.id.img_add_num)
    ImageView imgAddNum;
    @Bind(R.id.tv_fifty)
    TextView tvFifty;
    @Bind(R.id.tv_hundred)
    TextView tvHundred;
    @Bind(R.id.tv_two_hundred)
    TextView tvTwoHundred;
    @Bind(R.id.pay_type)
    TextView payType;
    @Bind(R.id.layout_card)
    RelativeLayout layoutCard;
    @Bind(R.id.btn_toPay)
    TextView btnToPay;
    @Bind(R.id.card_recharge_layout)
    LinearLayout cardRechargeLayout;
    @Bind(R.id.activity_off_line_recharge)
    RelativeLayout activityOffLineRecharge;
    @Bind(R.id.line_edit)
    View lineEdit;
    @Bind(R.id.edit_count)
    EditText editCount;
    @Bind(R.id.keyboardView)
    VirtualKeyboardView keyboardView;

    /**
     * Card number from the intent, sent in the request, stored in the local record and forwarded
     * to the next screen.
     */
    private String cardNo;
    /**
     * Forwarded as PAYTYPE through its Value(). readIntentExtras sets it to Balance again, so it
     * stays Balance on this screen.
     */
    private PayType rechargePayType = PayType.Balance;
    private LoadingDialog loadingDialog;
    private Handler handler = new Handler();

    private Long defaultAmount = 0l;

    private Long pendingAmount =0l;

    private  int keyIndex = 0;

    /**
     * Card balance text from the intent. The add button and the pay check parse it with
     * Double.valueOf, so they need a numeric string.
     */
    private String balance = "";
    private static String lastInput = "";
    private static String lastResult = "";
    private Animation pushBottomInAnim;
    private Animation pushBottomOutAnim;
    /**
     * Grid cells of the custom keypad; their click positions are read by keyClickListener.
     */
    private GridView gridView;
    /**
     * Key labels from the keypad view, indexed by grid position. keyClickListener reads the "name"
     * entry to get the digit to append.
     */
    private ArrayList<Map<String, String>> keyItems;

    /**
     * The order matters: views must be bound before initKeyboard and the colour tweaks touch them.
     * The third step and its connector are dimmed to half alpha because this screen is an earlier
     * step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off_line_recharge);
        ButterKnife.bind(this);
        com.jaeger.library.StatusBarUtil.setColor(this, getResources().getColor(R.color.black));
        loadingDialog = LoadingDialog.create(this).setStyle(LoadingDialog.DialogStyle.SPIN_INDETERMINATE);
        lineSecondGo.setBackgroundColor(AppUtils.adjustAlpha(getResources().getColor(R.color.text_black_high), 0.5f));
        tvThirdStep.setTextColor(AppUtils.adjustAlpha(getResources().getColor(R.color.text_black_high), 0.5f));

        initKeyboard();
        readIntentExtras();

        watchAmountInput();

        keyItems = keyboardView.getValueList();

    }
    /**
     * Swaps the system keyboard for the custom keypad on the amount field. On API 10 and below the
     * input type is cleared. Newer versions keep the soft keyboard hidden and turn off
     * setShowSoftInputOnFocus through reflection, so the field still takes focus and shows a
     * cursor. A failed reflective call is only printed, and the system keyboard may then appear.
     */
    private void initKeyboard() {
        pushBottomInAnim = AnimationUtils.loadAnimation(OffLineRechargeActivity.this, R.anim.push_bottom_in);
        pushBottomOutAnim = AnimationUtils.loadAnimation(OffLineRechargeActivity.this, R.anim.push_bottom_out);

        if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.GINGERBREAD_MR1){
            editCount.setInputType(InputType.TYPE_NULL);
        }else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {

                Class<EditText> cls = EditText.class;
                Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editCount, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The keypad's own back area only slides the keypad out; it leaves the entered text alone.
        keyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardView.startAnimation(pushBottomOutAnim);
                keyboardView.setVisibility(View.GONE);
            }
        });
        gridView = keyboardView.getGridView();
        gridView.setOnItemClickListener(keyClickListener);
    }


    /**
     * Dismisses the loading dialog when the screen leaves the foreground. Failures from a dialog
     * whose window is already gone are printed and ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the card number and balance extras.
     */
    private void readIntentExtras() {
        Intent i = getIntent();
        this.cardNo = i.getStringExtra("card_no");
        this.balance = i.getStringExtra("balance");
        this.rechargePayType = PayType.Balance;
    }

    /**
     * @desc 请求充值
     */
    private void requestRecharge(final String cardNo) {
        // Integer.valueOf below throws on empty text, and nothing here catches it. onClick only
        // calls this method once the text has passed its checks.
        String emount_count = editCount.getText().toString().trim();
        // The request carries the token saved at login, the card number and the amount in
        // currency. For example, field text "5" is sent as "50".
        ParamBuilder paramBuild = ParamBuilder.create();
        ParamBuilder.put("token", TenantPrefs.getString(this, "Tenants_tokenId"));
        ParamBuilder.put("card_no", cardNo);
        ParamBuilder.put("amount", String.valueOf(Integer.valueOf(emount_count) * 10));

        // The headers and auth parameters come from CommonParams. The callback runs the shared
        // progress handling of ProgressCallback around these overrides.
        OkGo.post(ApiUrl.buildUrl("/api/nfcrecharge/request"))
                .headers(CommonParams.addCommonParams(new HttpHeaders(), this))
                .params(CommonParams.addAuthParams(new HttpParams(), paramBuild))
                .execute(new ProgressCallback(this) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // Each branch passes the raw body through decryptOrDefault again
                            // before comparing or parsing it.
                            Logger.debug("请求充值", decryptOrDefault(s));
                            // A body of exactly "101" gets the generic message toast without being
                            // parsed.
                            if (decryptOrDefault(s).equals("101")) {

                                showToast(AppUtils.getString(OffLineRechargeActivity.this, R.string.toast_msg));
                            } else {
                                // A parse failure or a missing data object falls to the catch
                                // below and shows the generic message toast.
                                ApiModels.ChargeResponse responese = JSON.parseObject(decryptOrDefault(s), ApiModels.ChargeResponse.class);
                                if (responese.getRetcode() == 0) {
                                    // Status 1 stores the record, then forwards the server's
                                    // amount. Any other status is a failed payment and stays here.
                                    if (responese.getData().getStatus() == 1) {
                                        String reamount = responese.getData().getAmount();
                                        // Saves the charge in the "resetrequestfist" table with
                                        // type "1" and an empty code. The card number, the balance
                                        // passed in and the server's amount are stored with it, so
                                        // a local record exists before the card write screen
                                        // opens.
                                        ContentValues values = new ContentValues();
                                        values.put("phone", TenantPrefs.getString(OffLineRechargeActivity.this, "Tenants_phone"));
                                        values.put("type", "1");
                                        values.put("charge_id", responese.getData().getCharge_id());
                                        values.put("card_no", OffLineRechargeActivity.this.cardNo);
                                        values.put("balance", balance);
                                        values.put("amount", reamount);
                                        values.put("code", "");
                                        OfflineDbHelper instance = OfflineDbHelper.getInstance(getApplicationContext());
                                        instance.insertRecord("resetrequestfist", values);

                                        // Extras go in a nested Bundle under the key
                                        // "ToCardActivity", so the next screen must read them from
                                        // there. finish removes this screen from the back stack.
                                        Intent it = new Intent(OffLineRechargeActivity.this, ToCardActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("ResultID", responese.getData().getCharge_id());
                                        bundle.putString("PAYAMOUNT", reamount);
                                        bundle.putString("card_no", OffLineRechargeActivity.this.cardNo);
                                        bundle.putInt("PAYTYPE", rechargePayType.Value());
                                        it.putExtra("ToCardActivity", bundle);
                                        startActivity(it);
                                        finish();
                                        overridePendingTransition(R.anim.more_push_to_left_in, R.anim.more_push_to_left_out);
                                    } else {
                                        showToast("支付失败");
                                    }
                                } else {
                                    showToast(responese.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            showToast(AppUtils.getString(OffLineRechargeActivity.this, R.string.toast_msg));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        logError(call, response, e);
                    }
                });
    }

    /**
     * @desc 监听输入的充值金额
     */
    private void watchAmountInput() {
       // All three callbacks are empty, so edits to the field change no other state. Every check
       // on the amount happens when onClick runs.
       editCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnClick({R.id.img_back, R.id.tv_fifty, R.id.tv_hundred, R.id.tv_two_hundred, R.id.img_add_num, R.id.img_minus_num,
            R.id.edit_count, R.id.btn_toPay,R.id.card_recharge_layout})
    public void onClick(View view) {
        // Empty text becomes "0" so that Integer.valueOf in the cases below gets a number. Any
        // case that changes state first slides the keypad out if it is showing.
        String amount = editCount.getText().toString().trim();
        if(amount.equals("")){
            amount ="0";
        }
        switch (view.getId()) {
            case R.id.img_back:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                finish();
                overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
                break;
            // The presets set the field in tens: "5", "10" and "20" mean 50, 100 and 200. Each one
            // highlights its own button and clears the other two, with different drawables for the
            // left, middle and right segments.
            case R.id.tv_fifty:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                editCount.setText("5");
                tvFifty.setBackgroundResource(R.drawable.left_select_green_bg);
                tvHundred.setBackground(null);
                tvTwoHundred.setBackground(null);
                tvFifty.setTextColor(getResources().getColor(R.color.white));
                tvHundred.setTextColor(getResources().getColor(R.color.text_black_high));
                tvTwoHundred.setTextColor(getResources().getColor(R.color.text_black_high));
                break;
            case R.id.tv_hundred:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                editCount.setText("10");
                tvFifty.setBackground(null);
                tvHundred.setBackgroundColor(getResources().getColor(R.color.text_black_green));
                tvTwoHundred.setBackground(null);
                tvFifty.setTextColor(getResources().getColor(R.color.text_black_high));
                tvHundred.setTextColor(getResources().getColor(R.color.white));
                tvTwoHundred.setTextColor(getResources().getColor(R.color.text_black_high));
                break;
            case R.id.tv_two_hundred:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                editCount.setText("20");
                tvFifty.setBackground(null);
                tvHundred.setBackground(null);
                tvTwoHundred.setBackgroundResource(R.drawable.right_select_green_bg);
                tvFifty.setTextColor(getResources().getColor(R.color.text_black_high));
                tvHundred.setTextColor(getResources().getColor(R.color.text_black_high));
                tvTwoHundred.setTextColor(getResources().getColor(R.color.white));


                break;
            // Steppers and manual entry clear all preset highlights, since the value may no longer
            // match a preset.
            case R.id.img_minus_num:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                tvFifty.setBackground(null);
                tvHundred.setBackground(null);
                tvTwoHundred.setBackground(null);
                tvFifty.setTextColor(getResources().getColor(R.color.text_black_high));
                tvHundred.setTextColor(getResources().getColor(R.color.text_black_high));
                tvTwoHundred.setTextColor(getResources().getColor(R.color.text_black_high));

                // Steps down one ten only while the value is above 2, so the stepper stops at "2",
                // which is 20. For example, "3" becomes "2", while "2" only shows the
                // minimum-amount toast.
                if (Integer.valueOf(amount) > 2) {
                    editCount.setText(String.valueOf(Integer.valueOf(amount) - 1));
                } else {
                    showToast("充值金额是10的倍数,且不少于20元");
                }
                break;
            case R.id.img_add_num:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                tvFifty.setBackground(null);
                tvHundred.setBackground(null);
                tvTwoHundred.setBackground(null);
                tvFifty.setTextColor(getResources().getColor(R.color.text_black_high));
                tvHundred.setTextColor(getResources().getColor(R.color.text_black_high));
                tvTwoHundred.setTextColor(getResources().getColor(R.color.text_black_high));

                // The room left is 999.00 minus the balance, and the next value is accepted only
                // if its amount fits. With balance "979.5" the room is 19.5, so going from "1" to
                // "2" (20) is refused.
                double remain = (999.00d) - Double.valueOf(balance);
                int next = Integer.valueOf(amount) + 1;
                if ((next * 10) <= remain) {
                    editCount.setText(String.valueOf(next));
                } else {
                    showToast("金额已至上限");
                }
                break;
            case R.id.edit_count:
                tvFifty.setBackground(null);
                tvHundred.setBackground(null);
                tvTwoHundred.setBackground(null);
                tvFifty.setTextColor(getResources().getColor(R.color.text_black_high));
                tvHundred.setTextColor(getResources().getColor(R.color.text_black_high));
                tvTwoHundred.setTextColor(getResources().getColor(R.color.text_black_high));

                // Tapping the field opens the keypad with its slide-in animation; the system
                // keyboard stays suppressed by initKeyboard.
                keyboardView.setFocusable(true);
                keyboardView.setFocusableInTouchMode(true);
                keyboardView.startAnimation(pushBottomInAnim);
                keyboardView.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_toPay:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }

                // The checks run in order: zero, then below 20 (so "1" fails), then the ceiling.
                // With balance 980 and text "2", 980 + 20 = 1000 exceeds 999.00 and the request is
                // not sent.
                if(amount.length() == 0 || Integer.valueOf(amount)== 0){
                    showToast("请输入充值金额");
                }else{
                    if (Double.valueOf(amount)*10 < 20.00) {
                        showToast("充值金额是10的倍数,且不少于20元");
                    }else{
                        // Like the add button, this allows a total of exactly 999.00.
                        if((Double.valueOf(balance) + ((Double.valueOf(amount)) * 10)) > 999.00){
                            showToast("卡内金额不能超过999.00元");
                        }else{
                            requestRecharge(cardNo);
                        }
                    }
                }
                break;
            // Tapping the card area outside the controls only closes the keypad.
            case R.id.card_recharge_layout:
                if (keyboardView.getVisibility() == View.VISIBLE) {
                    keyboardView.startAnimation(pushBottomOutAnim);
                    keyboardView.setVisibility(View.GONE);
                }
                break;
        }

    }

    private AdapterView.OnItemClickListener keyClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions 0 to 10 other than 9 append the key's label to the current text, and 11
            // deletes the last character. Any other position is ignored. The cursor is then moved
            // to the end because setText resets the selection.
            if (position < 11 && position != 9) { // 点击0~9按钮
               String amount = editCount.getText().toString().trim() +
                    keyItems.get(position).get("name");
                // 将光标移至文字末尾
                editCount.setText(amount);
                Editable cEditable = editCount.getText();
                editCount.setSelection(cEditable.length());
            } else {
                // 9 is the decimal point key, which adds nothing: the field counts whole tens.
                if (position == 11) {      // 点击退格键
                    String text = editCount.getText().toString().trim();
                    // Backspace on empty text does nothing, so the substring call never gets a
                    // negative end index.
                    if(text.length()>0){
                        text = text.substring(0, text.length()-1);
                        editCount.setText(text);
                        // 将光标移至文字末尾
                        Editable cEditable = editCount.getText();
                        editCount.setSelection(cEditable.length());
                    }
                }
            }
        }
    };



    /**
     * Only the superclass cleanup runs; views are not unbound here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While the keypad is open, back slides it out and keeps the screen. Otherwise back
        // finishes the screen with the same slide-right animation as the back icon.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.startAnimation(pushBottomOutAnim);
            keyboardView.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        // Back returns false after closing either the keyboard or the screen.
        return false;
    }
}
