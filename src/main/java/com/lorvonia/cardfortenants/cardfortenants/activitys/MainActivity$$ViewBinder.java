/*
 * Binds the views that MainActivity's layout provides from a source object into the activity's
 * fields, and hooks the tappable ones to its single click handler. bind looks up each id through
 * the finder, casts the view to the field's type and stores it. For nine of the ids it also
 * attaches a DebouncingOnClickListener whose doClick passes the tapped view to target.onClick,
 * where the view's id decides what happens. unbind clears the same sixteen fields, so the activity
 * may use them only between bind and unbind.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorvonia.cardfortenants.cardfortenants.R;
import com.lorvonia.cardfortenants.cardfortenants.wight.NoticeView;

/**
 * Generic over T because it only writes fields and calls onClick that MainActivity declares, so
 * any T bounded by MainActivity can be bound.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that quotes the description string when the id is
        // absent from source, so a layout missing any of these ids stops binding here instead of
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.img_notice, "field 'imgNotice' and method 'onClick'");
        target.imgNotice = finder.castView(view, R.id.img_notice, "field 'imgNotice'");
        // Every listener here calls the same target.onClick, which switches on p0's id, so a new
        // tappable view needs both a listener in this method and a case in onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.li_title, "field 'li_title'");
        target.li_title = finder.castView(view, R.id.li_title, "field 'li_title'");
        view = finder.findRequiredView(source, R.id.tx_money, "field 'txMoney'");
        target.txMoney = finder.castView(view, R.id.tx_money, "field 'txMoney'");
        view = finder.findRequiredView(source, R.id.tx_main_monthday, "field 'tx_main_monthday'");
        target.tx_main_monthday = finder.castView(view, R.id.tx_main_monthday, "field 'tx_main_monthday'");
        view = finder.findRequiredView(source, R.id.tx_main_weekday, "field 'tx_main_weekday'");
        target.tx_main_weekday = finder.castView(view, R.id.tx_main_weekday, "field 'tx_main_weekday'");
        view = finder.findRequiredView(source, R.id.re_scan, "field 'reScan' and method 'onClick'");
        target.reScan = finder.castView(view, R.id.re_scan, "field 'reScan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re_shoukuan, "field 'reShoukuan' and method 'onClick'");
        target.reShoukuan = finder.castView(view, R.id.re_shoukuan, "field 'reShoukuan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re_mingxi, "field 'reMingxi' and method 'onClick'");
        target.reMingxi = finder.castView(view, R.id.re_mingxi, "field 'reMingxi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re_yucunkuan, "field 'reYucunkuan' and method 'onClick'");
        target.reYucunkuan = finder.castView(view, R.id.re_yucunkuan, "field 'reYucunkuan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re_nfc_recharge, "field 'reNfcRecharge' and method 'onClick'");
        target.reNfcRecharge = finder.castView(view, R.id.re_nfc_recharge, "field 'reNfcRecharge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re_setting, "field 'reSetting' and method 'onClick'");
        target.reSetting = finder.castView(view, R.id.re_setting, "field 'reSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.re_sc, "field 'reSc' and method 'onClick'");
        target.reSc = finder.castView(view, R.id.re_sc, "field 'reSc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets no click listener here; MainActivity registers itself as its
        // checked-change listener in onCreate.
        view = finder.findRequiredView(source, R.id.cb_money, "field 'cbMoney'");
        target.cbMoney = finder.castView(view, R.id.cb_money, "field 'cbMoney'");
        view = finder.findRequiredView(source, R.id.scrolltextview, "field 'scrolltextview' and method 'onClick'");
        target.scrolltextview = finder.castView(view, R.id.scrolltextview, "field 'scrolltextview'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tx_user_name, "field 'txUserName'");
        target.txUserName = finder.castView(view, R.id.tx_user_name, "field 'txUserName'");
        // activityMain gets no listener and is handed to AppUtils.setupStatusBar in onCreate.
        view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
        target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
    }

    @Override
    public void unbind(T target) {
        target.imgNotice = null;
        target.li_title = null;
        target.txMoney = null;
        target.tx_main_monthday = null;
        target.tx_main_weekday = null;
        target.reScan = null;
        target.reShoukuan = null;
        target.reMingxi = null;
        target.reYucunkuan = null;
        target.reNfcRecharge = null;
        target.reSetting = null;
        target.reSc = null;
        target.cbMoney = null;
        target.scrolltextview = null;
        target.txUserName = null;
        target.activityMain = null;
    }
}
