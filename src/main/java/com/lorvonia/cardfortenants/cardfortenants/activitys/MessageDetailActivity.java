/*
 * Shows one message or pinned notice taken from the starting Intent. onCreate binds the views and
 * then calls loadMessage, which reads a Bundle extra named bundle and a string extra named from.
 * With no from, the bundle's bean is a MessageItem, and its title, time and content are shown as
 * they are. With from equal to main, the bean is a NoticeInfo whose start time, in seconds, is
 * formatted before display. Back, by button or key, finishes with the right-push transition.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.model.NoticeInfo;
import com.lorvonia.cardfortenants.cardfortenants.model.MessageItem;
import com.lorvonia.cardfortenants.cardfortenants.base.BaseActivity;
import com.lorvonia.cardfortenants.cardfortenants.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseActivity {
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.tv_first_step)
    TextView tvFirstStep;
    @Bind(R.id.tv_second_step)
    TextView tvSecondStep;
    @Bind(R.id.m_tv_title)
    TextView mTvTitle;
    @Bind(R.id.m_tv_time)
    TextView mTvTime;
    @Bind(R.id.m_tv_content)
    TextView mTvContent;
    @Bind(R.id.activity_message_detail)
    RelativeLayout activityMessageDetail;
    /*
    消息实体
     */
    private NoticeInfo notice;//公告
    private MessageItem message;//消息
    /**
     * An empty or absent value means a plain message, as MessageActivity sends it. main means a
     * notice, and any other value leaves the title and body unset.
     */
    private String from;//消息来源标识
    /*
    bundle
     */
    private Bundle args;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        //设置白色状体栏
        AppUtils.setupStatusBar(this,activityMessageDetail,R.color.white,R.color.black);
        loadMessage();
    }

    @OnClick(R.id.img_back)
    public void onClick() {
        finish();
        overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.more_push_to_right_in, R.anim.more_push_to_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 加载消息
     */
    private void loadMessage(){
        //加载消息bundle
        args=getIntent().getBundleExtra("bundle");
        //来源标识
        from=getIntent().getStringExtra("from");
        // TextUtils.isEmpty is true for both null and "", so either counts as a plain message.
        if(TextUtils.isEmpty(from)){
            //消息
            message=(MessageItem)args.getSerializable("bean");
            setText(tvFirstStep,"消息");
            mTvTitle.setText(message.getTitle());
            // A message's time is shown exactly as the server sent it, unlike a notice's time
            // below.
            mTvTime.setText(message.getTime());
            mTvContent.setText(message.getContent());
        }else {
            if(from.equals("main")){
                //主页过来的消息
                notice=(NoticeInfo)args.getSerializable("bean");
                setText(tvFirstStep,"置顶公告");
                mTvTitle.setText(notice.getTitle());
                String createTime=notice.getStart_time();
                SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // start_time must be a decimal string of seconds; it is multiplied by 1000 because
                // Date takes milliseconds. For example, "86400" becomes one day after the epoch,
                // formatted in the device's time zone.
                long lcc_time = Long.valueOf(createTime);
                String time = sdr.format(new Date(lcc_time * 1000L));
                mTvTime.setText(time);
                mTvContent.setText(notice.getContent());
            }
        }

    }
}
