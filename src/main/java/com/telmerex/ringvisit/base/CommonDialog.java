/*
 * Builds one reusable dialog from the dialog_main layout, with its look picked by type: 1 buttons,
 * 2 a list, 3 a bottom-anchored list, 4 a text input, 5 a download progress view. The long
 * constructor only stores the options. onCreate, which Dialog runs when the dialog is first
 * created or shown, finds every view and shows or hides each one per type, so setProgress and any
 * other view access work only after that. Progress text goes from showProgressText through
 * DialogProgressHandler, and DialogListAdapter, DialogSdCardClickListener and DialogTextWatcher
 * each receive this dialog.
 */
package com.telmerex.ringvisit.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.base.dialog.ItemHolder;

import java.util.ArrayList;

/**
 * 通用对话框样式
 */

public class CommonDialog extends Dialog implements DialogInterface {

    /**
     * Used for resources and the adapter's inflater, and read by DialogSdCardClickListener for its
     * toast.
     */
    Context context = null;

    /**
     * Created with the dialog, so it is bound to the looper of the thread that constructs it.
     * showProgressText can post to it from another thread, and progressTips still changes on that
     * thread.
     */
    Handler handler = new DialogProgressHandler(this);

    private String title;
    private String body;
    /**
     * Selects the branch of onCreate's switch; a value outside 1 to 5 keeps the layout's default
     * visibility.
     */
    private int type;
    /**
     * Types 1, 4 and 5 read cancelOption, even for a single-button dialog, so it must be non-null
     * there; for types 1 and 4 an empty label picks the single sure button.
     */
    private ItemHolder cancelOption;
    private ItemHolder sureOption;
    /**
     * Rows for types 2 and 3; DialogListAdapter may append its cancel row to this same list
     * object.
     */
    private ArrayList items;
    private ListView listView;
    private DialogListAdapter listAdapter;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean finishOnCancel;
    /**
     * Read by DialogListAdapter to decide whether to append the cancel row (id 999) and give it
     * the cancel background.
     */
    boolean cancelable;
    private EditText editText;
    /**
     * Static, so it is shared by every CommonDialog instance; the long constructor resets it to
     * empty and setResultText replaces it.
     */
    private static String resultText = ""; //用戶經過EditText輸入的文字

    /**
     * progressLayout, doubleButtonLayout, singleSureButton and progressTips are package-visible
     * because DialogSdCardClickListener and DialogProgressHandler change them.
     */
    RelativeLayout progressLayout;
    RelativeLayout doubleButtonLayout;
    private RelativeLayout singleButtonLayout;
    private RelativeLayout editLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout mainBackground;

    private TextView titleView;
    private TextView bodyView;
    private Button sureButton;
    private Button cancelButton;
    Button singleSureButton;

    private ProgressBar progressBar;
    TextView progressTips;

    public String getResultText() {
        return resultText;
    }

    /**
     * Changes the bar directly on the calling thread, so it must run on the UI thread and only
     * after onCreate has found progressBar.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CommonDialog(context);
        setCanceledOnTouchOutside(false);
        // 设置定义好的xml文件
        setContentView(R.layout.dialog_main);

        mainBackground = (RelativeLayout) findViewById(R.id.maindialogbg);
        titleView = (TextView) findViewById(R.id.dialog_title_content);
        // A null title or body is not equal to "", so it goes to setText; a null body leaves the
        // body view visible with empty text.
        if (!"".equals(title)) {
            titleView.setText(title);
        }
        bodyView = (TextView) findViewById(R.id.dialog_body_content);
        if (!"".equals(body)) {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(body);
        } else {
            bodyView.setVisibility(View.GONE);
        }

        //progressbar
        progressLayout = (RelativeLayout) findViewById(R.id.progresslayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressTips = (TextView) findViewById(R.id.progressbar_tips);
        //两个按钮
        doubleButtonLayout = (RelativeLayout) findViewById(R.id.dialog_body_doublebutton);
        //单个按钮
        singleButtonLayout = (RelativeLayout) findViewById(R.id.dialog_body_singlebutton);
        //包含EditText的Layout
        editLayout = (RelativeLayout) findViewById(R.id.dialog_bodytype_2);
        //列表
        listView = (ListView) findViewById(R.id.dialog_list);
        //文字編輯框
        editText = (EditText) findViewById(R.id.dialog_content_edittext);
        //标题背景
        titleLayout = (RelativeLayout) findViewById(R.id.dialog_title);
        //定義EditText的監聽器
        editText.addTextChangedListener(new DialogTextWatcher(this));
        sureButton = (Button) findViewById(R.id.dialog_button_sure);
        cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
        singleSureButton = (Button) findViewById(R.id.dialog_singlebtn_sure);

        // The label goes on both the double and the single sure button, because which of them
        // shows depends on type and on the cancel label.
        if (null != sureOption) {
            sureButton.setText(sureOption.getLabel());
            singleSureButton.setText(sureOption.getLabel());
        }
        if (null != cancelOption) {
            cancelButton.setText(cancelOption.getLabel());
        }
        // Each case sets its own visibility on top of the defaults set above, e.g. types 2 and 3
        // hide the body even when body is non-empty.
        switch (type) {
            case 1:
                // An empty cancel label switches to the single sure button, so only sureOption's
                // listener is attached; otherwise both buttons get their holders' listeners.
                if ("".equals(cancelOption.getLabel())) {
                    doubleButtonLayout.setVisibility(View.GONE);
                    singleButtonLayout.setVisibility(View.VISIBLE);
                    singleSureButton.setOnClickListener(sureOption.getClickListener());
                } else {
                    doubleButtonLayout.setVisibility(View.VISIBLE);
                    singleButtonLayout.setVisibility(View.GONE);
                    sureButton.setOnClickListener(sureOption.getClickListener());
                    cancelButton.setOnClickListener(cancelOption.getClickListener());
                }

                break;
            case 2:
                doubleButtonLayout.setVisibility(View.GONE);
                singleButtonLayout.setVisibility(View.GONE);
                bodyView.setVisibility(View.GONE); //隐藏
                // Building the adapter may append a cancel row to items when cancelable is set;
                // itemClickListener then receives id 999 for that row.
                listAdapter = new DialogListAdapter(this, context, items);
                listView.setVisibility(View.VISIBLE);
                // Divider height and padding are in raw pixels, not dp.
                listView.setDividerHeight(25);
                listView.setPadding(10, 25, 10, 25);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(itemClickListener);
                break;
            case 3:
                // The cast requires mainBackground's layout params to be FrameLayout params; any
                // other kind throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainBackground.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                mainBackground.setLayoutParams(params);

                doubleButtonLayout.setVisibility(View.GONE);
                singleButtonLayout.setVisibility(View.GONE);
                titleLayout.setBackgroundColor(Color.TRANSPARENT);
                titleView.setTextColor(context.getResources().getColor(R.color.middle_text));
                bodyView.setVisibility(View.GONE); //隐藏

                listAdapter = new DialogListAdapter(this, context, items);
                listView.setVisibility(View.VISIBLE);
                listView.setDividerHeight(25);
                listView.setPadding(10, 25, 10, 25);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(itemClickListener);
                // Anchoring the window at the bottom with the mystyle animation makes the list
                // slide in as a bottom sheet.
                Window mWindow = getWindow();
                mWindow.setGravity(Gravity.BOTTOM);
                mWindow.setWindowAnimations(R.style.mystyle);
                break;
            case 4:
                editText.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                // In type 4, body becomes the input's hint instead of visible text.
                editText.setHint(body);
                bodyView.setVisibility(View.GONE);
                if ("".equals(cancelOption.getLabel())) {
                    doubleButtonLayout.setVisibility(View.GONE);
                    singleButtonLayout.setVisibility(View.VISIBLE);
                    singleSureButton.setOnClickListener(sureOption.getClickListener());
                } else {
                    doubleButtonLayout.setVisibility(View.VISIBLE);
                    singleButtonLayout.setVisibility(View.GONE);
                    sureButton.setOnClickListener(sureOption.getClickListener());
                    cancelButton.setOnClickListener(cancelOption.getClickListener());
                }
                break;
            case 5:
                // The button in the cancel position gets DialogSdCardClickListener, which checks
                // storage, shows the progress view and clicks the hidden single sure button. So
                // cancelOption's listener, attached here to singleSureButton, runs from that
                // click, while sureButton keeps sureOption's listener.
                doubleButtonLayout.setVisibility(View.VISIBLE);
                singleButtonLayout.setVisibility(View.GONE);
                singleSureButton.setOnClickListener(cancelOption.getClickListener());
                sureButton.setOnClickListener(sureOption.getClickListener());
                cancelButton.setOnClickListener(new DialogSdCardClickListener(this));
                break;
        }
    }

    //type = 1 正常对话框，有确定和取消按钮
    //type = 2 列表
    //type = 3 底部对话框
    //type = 4 带EditText的对话框
    //type = 5 带Progressbar的对话框
    public CommonDialog(Context context) {
        // This constructor leaves type at 0, so onCreate's switch matches no case, and title and
        // body stay null.
        super(context);
        this.context = context;
    }

    /**
     * @param context                  上下文
     * @param theme                    样式
     * @param type                     类型（1为带按钮方式，2为列表方式，3为底部列表，4为带输入框，5为带进度条）
     * @param title                    抬头字符串
     * @param body                     内容字符串
     * @param cancelHolder             取消按钮Holder
     * @param sureHolder               确认按钮Holder
     * @param items                    列表数据
     * @param itemClickListener        列表内按钮监听器
     * @param finishOnCancel
     * @param cancelable               是否在列表末尾加入取消项（type 2、3）
     */
    public CommonDialog(Context context, int theme, int type, String title, String body, ItemHolder cancelHolder, ItemHolder sureHolder, ArrayList items, AdapterView.OnItemClickListener itemClickListener, boolean finishOnCancel, boolean cancelable) {
        // theme is the style resource passed to Dialog; the other arguments are only stored here
        // and are used in onCreate.
        super(context, theme);
        this.type = type;
        this.context = context;
        this.title = title;
        this.body = body;
        this.cancelOption = cancelHolder;
        this.sureOption = sureHolder;
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.finishOnCancel = finishOnCancel;
        this.cancelable = cancelable;
        // Resetting the static field clears text left over from an earlier dialog.
        resultText = "";
    }

    public void setResultText(String resultText) {
        // Writes the static field, so getResultText on every CommonDialog returns this value.
        CommonDialog.resultText = resultText;

    }

    /**
     * 设置进度到handler去处理
     */
    public void showProgressText(int progress) {
        // The percent goes in a what 10 message under key "value" to DialogProgressHandler, e.g.
        // 25 ends up as "25/100" in progressTips.
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("value", progress); //更新progressTips进度的值
        msg.setData(bundle);
        msg.what = 10;
        handler.sendMessage(msg);
    }
}
