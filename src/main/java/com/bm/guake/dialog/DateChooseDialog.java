/*
 * Bottom-anchored date picker with three wheels: year, month and day. Years run from 1950 to the
 * current year. For the current year, months stop at the current month, and for the current month,
 * days stop at today, so no later date can be chosen. Changing the year refills the month and day
 * wheels; changing the month refills the day wheel. Confirming dismisses the dialog, then passes
 * the callback a "year-MM-dd" string with zero-padded month and day.
 */
package com.bm.guake.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bm.guake.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateChooseDialog {
    private Dialog dialogBuilder;
    private View dialogView;
    private WheelView wvYear;
    private WheelView wvMonth;
    private WheelView wvDay;
    private Context mContext;

    private DateChooseDialogClick click;

    /**
     * Builds in order: inflate, create the Dialog with the wheel style, fill the wheels, then size
     * the window full-width and anchor it to the bottom.
     */
    public DateChooseDialog(Activity context, DateChooseDialogClick click) {
        this.mContext = context;
        this.click =click;
        dialogView = LayoutInflater.from(mContext).inflate(R.layout.dg_date_choose, null);
        dialogBuilder = new Dialog(mContext, R.style.common_dialog_wheel);
        initWheelView(dialogView,mContext);
        Window window = dialogBuilder.getWindow();
        // Zero decor padding together with MATCH_PARENT width lets the panel reach both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        dialogBuilder.setContentView(dialogView);
    }
    private void initWheelView(View view, Context context){
        // One style object is shared by all three wheels, so a change here affects each of them.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 22;
        style.textSize = 16;
        style.textColor = Color.parseColor("#999899");
        style.selectedTextColor = Color.parseColor("#000000");

        wvYear = view.findViewById(R.id.wv_year);
        wvYear.setWheelAdapter(new ArrayWheelAdapter(context));
        wvYear.setSkin(WheelView.Skin.Holo);
        wvYear.setWheelData(getYear());
        wvYear.setStyle(style);
        wvYear.setExtraText("       年", Color.parseColor("#000000"), 40, 70);
        // Index 48 in a list starting at 1950 selects 1998 (1950 + 48). This needs the current
        // year to be at least 1998 for that entry to exist.
        wvYear.setSelection(48);

        wvMonth = view.findViewById(R.id.wv_month);
        wvMonth.setWheelAdapter(new ArrayWheelAdapter(context));
        wvMonth.setSkin(WheelView.Skin.Holo);
        // The initial month list depends on the year just selected, so this must run after
        // setSelection on the year wheel.
        wvMonth.setWheelData(getMonth( String.valueOf(wvYear.getSelectionItem())));
        wvMonth.setStyle(style);
        wvMonth.setExtraText("   月", Color.parseColor("#000000"), 40, 70);

        wvDay = view.findViewById(R.id.wv_day);
        wvDay.setWheelAdapter(new ArrayWheelAdapter(context));
        wvDay.setSkin(WheelView.Skin.Holo);
        // Day items depend on both the year and the month selections, so the day wheel is filled
        // last.
        wvDay.setWheelData(getDay(String.valueOf(wvYear.getSelectionItem()),(String) wvMonth.getSelectionItem()));
        wvDay.setStyle(style);
        wvDay.setExtraText("   日", Color.parseColor("#000000"), 40, 70);

        wvYear.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // The month wheel must be refilled before the day wheel, because the day list
                // reads the month selection after that refill.
                wvMonth.resetDataFromTop(getMonth( (String) wvYear.getSelectionItem()  ));
                wvDay.resetDataFromTop(getDay( (String) wvYear.getSelectionItem(), (String) wvMonth.getSelectionItem()  ));
            }
        });

        wvMonth.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // A month change affects only the day count, such as February against March, so
                // only the day wheel is refilled.
                wvDay.resetDataFromTop(getDay( (String) wvYear.getSelectionItem(), (String) wvMonth.getSelectionItem()  ));
            }
        });

        view.findViewById(R.id.tv_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
                // The month and day items are already two-digit strings, so the result needs no
                // further formatting.
                click.onClick(wvYear.getSelectionItem() + "-" + wvMonth.getSelectionItem() + "-" + wvDay.getSelectionItem());
            }
        });

        view.findViewById(R.id.tv_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
    }

    /** 关闭 */
    public void closeDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();// 如果在dismiss时希望退出activity自己处理
            }
        }
    }

    /** 开启 */
    public void showDialog() {
        if (dialogBuilder != null) {
            if (!dialogBuilder.isShowing()) {
                dialogBuilder.show();
            }
        }
    }

    /** 判断dialog是否正在显示 */
    public boolean isShowingDialogs() {
        // Unlike the other methods this has no null check, so call it only before
        // recycleClearDialog.
        return dialogBuilder.isShowing();
    }

    /** 回收 */
    public void recycleClearDialog() {
        if (dialogBuilder != null) {
            if (dialogBuilder.isShowing()) {
                dialogBuilder.dismiss();
            }
            // Once the reference is null, showDialog, closeDialog and setCancel do nothing.
            dialogBuilder = null;
        }
    }

    /** 设置返回键是否取消dialog */
    public void setCancel(boolean flag) {
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(flag);
        }
    }

    /**
     * Builds one string per year from 1950 up to and including the current year Y, which is Y -
     * 1950 + 1 entries.
     */
    private List<String> getYear(){
        List list = new ArrayList();
        list.clear();
        int dqnd = 1950;
        int nian = Calendar.getInstance().get(Calendar.YEAR);//年
        for (int i=dqnd;i<=nian;i++){
            list.add(i+"");
        }
        return list;
    }
    private List<String> getMonth(String year){
        List list = new ArrayList();
        list.clear();
        // The year string always comes from getYear, so it is all digits and parses.
        int yearInt = Integer.valueOf(year);
        if (yearInt == Calendar.getInstance().get(Calendar.YEAR)){
            // Calendar.MONTH counts from zero, hence the + 1. When MONTH is 5, the list is "01"
            // through "06".
            int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            for (int i=1;i<=month;i++){
                // Single-digit values are padded, so 3 becomes "03". Integer.valueOf in getDay
                // still reads "03" back as 3.
                if (i < 10){
                    list.add("0"+i);
                }else{
                    list.add(i+"");
                }
            }
        }else{
            for (int i=1;i<=12;i++){
                if (i < 10){
                    list.add("0"+i);
                }else{
                    list.add(i+"");
                }
            }
        }
        return list;
    }
    private List<String> getDay(String year,String month){
        List list = new ArrayList();
        list.clear();
        int yearInt = Integer.valueOf(year);
        // Only the current year and current month are cut at today's day of the month; every other
        // combination gets the full length from tianshu.
        if (yearInt == Calendar.getInstance().get(Calendar.YEAR)){
            int monthInt = Integer.valueOf(month);
            if (monthInt == Calendar.getInstance().get(Calendar.MONTH) + 1){
                int d = Calendar.getInstance().get(Calendar.DATE);
                for (int i=1;i<=d;i++){
                    if (i < 10){
                        list.add("0"+i);
                    }else{
                        list.add(i+"");
                    }
                }
            }else{
                int tianshu = tianshu(Integer.parseInt(year), Integer.parseInt(month));
                for (int i=1;i<=tianshu;i++){
                    if (i < 10){
                        list.add("0"+i);
                    }else{
                        list.add(i+"");
                    }
                }
            }
        }else{
            int tianshu = tianshu(Integer.parseInt(year), Integer.parseInt(month));
            for (int i=1;i<=tianshu;i++){
                if (i < 10){
                    list.add("0"+i);
                }else{
                    list.add(i+"");
                }
            }
        }
        return list;
    }

    /** 某年某月的天数 */
    private int tianshu(int year,int month){
        int days = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                days = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                days = 30;
                break;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                    days = 29;
                } else {
                    days = 28;
                }
                break;
        }
        return days;
    }

    /**
     * Called with the chosen date only from the confirm button, after the dialog has already been
     * dismissed.
     */
    public interface DateChooseDialogClick{
        void onClick(String dateStr);
    }

}
