/*
 * Shows a paged list of check-in records fetched from a web service, together with their likes and
 * comments. The user can search by staff name, like or unlike a record, comment on it, and delete
 * it with a long press. Every request runs on a new worker thread, which stores its reply in
 * fields or a list and posts a numbered message to handler; handler then updates the views on the
 * main thread. getInfo loads page 1 at start, onRefresh reloads page 1, and onLoadMore fetches the
 * next page, and all three parse the same reply layout into QDModel rows. The inner QDadapter
 * binds the rows and starts the like, comment and delete calls, reaching the activity through the
 * static listact and sharing its fields.
 */
package com.example.YNQYFW.ld.qycx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.YNQYFW.R;
import com.example.YNQYFW.ld.qd.B;
import com.example.YNQYFW.ld.qd.MyGridAdapter2;
import com.example.YNQYFW.ld.qd.QDModel;
import com.example.YNQYFW.ld.qd.QD_XJ;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.MyTabLayout;
import com.example.YNQYFW.util.NetHelper;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.CircleBitmapDisplayer;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.xlistview.XListView;
import com.example.YNQYFW.xlistview.XListViewFooter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own list listener: XListView calls onRefresh on pull-down and onLoadMore on pull-up.
 * onItemClick is empty, so tapping a row does nothing; the row actions are wired in
 * QDadapter.getView instead.
 */
public class QY_QDList extends Activity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Formats the time shown under the pull-down header after a successful refresh. It is used
     * only from handler code 2, so only the main thread touches it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds the most recently created instance and is set in onCreate. The adapter's delete and
     * comment actions, and handler code 7, call through it, so it must be set before any row is
     * shown.
     */
    public static QY_QDList listact;
    private XListView mListView;
    /**
     * Loading dialog created and shown by getInfo and closed by handler code 1. It exists only
     * when the network check in getInfo passed.
     */
    LoadingDialog dialog1;
    private XListViewFooter footer;
    /**
     * Last raw reply from the service. Each worker thread writes it and then parses it on that
     * same thread.
     */
    private String json;
    /**
     * Reply of the DeleteQD call, read by handler code 4. Only the exact text "ok" counts as
     * success there.
     */
    private String deleteResult;
    /**
     * Scratch text for one record's wrapped likelist while parsing; it is overwritten for every
     * record.
     */
    private String likeJson;
    /**
     * Scratch text for one record's wrapped commentlist while parsing; it is overwritten for every
     * record.
     */
    private String commentJson;
    private boolean isReply;
    private Animation loadAnimation;
    private QDadapter adapter;
    private String[] mdq;
    private Handler mHandler;
    private Button serch;
    MyTabLayout tab1;
    private TextView zs;
    private ImageView sosu;
    private TextView title;
    private Button login_reback_btn;
    private SharedPreferences sharedPreferences;
    private String spname = "";
    private String spword;
    private String pageindex = "";
    private String ubmid;
    private String wantto = "";
    private String proName = "";
    private String prodq = "";
    private String yearnd = "";
    private String proProfession = "";
    private String proProfessionchild = "";
    /**
     * Project name read from the starting intent's xmmc extra in findview. It is passed with every
     * list request.
     */
    private String xmmc = "";
    /**
     * Department filter. The group-tab dialogs set it to the chosen item, and the 全部 tab sets it
     * to empty, which is its starting value.
     */
    private String bmmc = "";
    /**
     * Reset to empty by onRefresh. Handler code 3 copies strseq2 into it when strseq2 is not the
     * empty literal.
     */
    private String strseq = "";
    /**
     * Blanked by onLoadMore before each load-more request.
     */
    private String strseq2 = "";
    /**
     * Staff-name filter typed into the search dialog. It is passed as the rymc value of every list
     * request, and an empty value means no filter.
     */
    private String searchstr = "";
    private int pid = 0, step = 1;
    private String pid3 = "0";
    private boolean webbing = false;
    /**
     * Rows shown by the adapter. getInfo fills it directly from its worker thread, handler code 2
     * replaces it with a refresh result, and code 3 appends a load-more page to it.
     */
    private List<QDModel> list = new ArrayList<QDModel>();
    /**
     * True while the search dialog is open. It blocks a second dialog and also blocks like and
     * unlike taps in the adapter.
     */
    private Boolean iswebbing = false;
    /**
     * Number of the last requested page, starting at 1. onRefresh resets it to 1, onLoadMore adds
     * 1 before its request, and handler code 6 subtracts 1 again.
     */
    private int page = 1;
    private AlertDialog dlg;
    private String methodString = "";
    private LinearLayout commentLinear;
    private EditText commentEdit;
    private Button commentButton;
    private int index_pos;
    private ImageView addsb;
    private ListView XKGListView;
    private Dialog progressDialog;
    private Double geoLat;
    private Double geoLng;
    private String str;
    private String[] name = {"战略性新兴产业", "一般工业", "生活性服务业", "生产性服务业", "旅游业", "农业", "房地产业", "其他"};
    private String comment = "";
    /**
     * Message codes: 1 is the first load, which binds a new adapter. 2 is a refresh, which
     * replaces the data. 3 is load-more, which shows the grown list. 4 is a delete result. 5 and
     * 6 end a failed refresh and load-more. 7 follows a like, unlike or comment and reloads page 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dialog1.dismiss();
                TextView footerTV = (TextView) QY_QDList.this.findViewById(R.id.xlistview_footer_hint_textview);
                footerTV.setVisibility(View.GONE);
                // record was set by the worker before code 1 was sent, so the total shown matches
                // this load.
                zs.setText("累计打卡:" + QY_QDList.this.record + "次");
                // The first load creates the adapter here. Until then adapter is null, so code 3
                // relies on code 1 having arrived first, and codes 2 and 7 create it if missing.
                setData(list);
            } else if (msg.what == 2) {
                // The worker sets record to 0 when the reply was null or "0", so an empty refresh
                // shows this toast.
                if(QY_QDList.this.record == 0){
                    Toast.makeText(QY_QDList.this, "暂无打卡信息", Toast.LENGTH_SHORT).show();
                }
                // The old list is emptied before the field points at the worker's new list. The
                // adapter then receives that same new list, so field and adapter share one
                // instance from here on.
                list.clear();
                list = (List) msg.obj;
                if (adapter == null) {
                    setData(list);
                } else {
                    adapter.setmes((List) msg.obj);
                }
                // stopRefresh ends the pull-down header; the header label then shows the current
                // time in MM-dd HH:mm form.
                mListView.stopRefresh();
                mListView.setRefreshTime("更新于：" + dateFormat.format(new Date(System.currentTimeMillis())));
                adapter.notifyDataSetChanged();
                // The footer hint is hidden after every load so it does not stay on screen.
                TextView footerTV = (TextView) QY_QDList.this.findViewById(R.id.xlistview_footer_hint_textview);
                zs.setText("累计打卡:" + QY_QDList.this.record + "次");
                footerTV.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                if (strseq2 != "") {
                    strseq = strseq2;
                }
                // The load-more worker built its own page of rows, which is appended to the shared
                // list here on the main thread before the list is shown again.
                list.addAll((List<QDModel>) msg.obj);
                adapter.setmes(list);
                adapter.notifyDataSetChanged();
                mListView.stopLoadMore();
                TextView footerTV = (TextView) QY_QDList.this.findViewById(R.id.xlistview_footer_hint_textview);
                zs.setText("累计打卡:" + QY_QDList.this.record + "次");
                footerTV.setVisibility(View.GONE);
            } else if (msg.what == 4) {
                // Any other delete reply, null included, leaves the list as it is and shows no
                // message.
                if ("ok".equals(deleteResult)) {
                    Toast.makeText(QY_QDList.this, "删除成功", Toast.LENGTH_SHORT).show();
                    onRefresh();
                }
            } else if (msg.what == 5) {
                // A refresh whose reply could not be parsed only stops the header; the rows on
                // screen are unchanged.
                mListView.stopRefresh();
            } else if (msg.what == 6) {
                // Undoes the increment made in onLoadMore, so the failed page is requested again
                // on the next pull-up.
                page -= 1;
                mListView.stopLoadMore();
            } else if (msg.what == 7) {
                // The reload goes through listact. zaning is cleared as soon as the like, unlike
                // or comment reply arrives, so a new like can start even before this refresh
                // finishes.
                listact.onRefresh();
                zaning = false;
            }
        }
    };
    Message msg = new Message();
    /**
     * Total record count, read from the reply through Gson into B and shown in zs. onRefresh sets
     * it to 0 when there is no data.
     */
    private int record;
    private String ry;
    private String ulx;
    private String lat;
    private String lng;
    private String wz;
    /**
     * Id of the record being commented on. The comment icons set it through setNewid, and the
     * comment button parses it as an int.
     */
    private String newid;
    /**
     * True from a like or unlike tap until handler code 7 arrives, so only one like request runs
     * at a time.
     */
    private boolean zaning = false;

    public String getNewid() {
        return newid;
    }

    public void setNewid(String newid) {
        this.newid = newid;
    }

    // 用打卡记录创建适配器并绑定到列表
    private void setData(List<QDModel> alist1) {
        adapter = new QDadapter(this, alist1);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, even though findview gives commentEdit
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.qdlst);
        // Login values saved under sdlxLogin. spname is passed as the user with every request, so
        // it must be read before getInfo starts its worker.
        sharedPreferences = this.getSharedPreferences("sdlxLogin", 0);
        spname = sharedPreferences.getString("spname", "");
        spword = sharedPreferences.getString("spword", "");
        ulx = sharedPreferences.getString("ulx", "");
        ubmid = sharedPreferences.getString("ubmid", "");
        listact = this;
        mListView = (XListView) this.findViewById(R.id.XKListView);
        // adapter is still null at this point. The real adapter is bound later by handler code 1,
        // once getInfo's worker finishes.
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        // Enables the pull-up footer so that onLoadMore can fire.
        mListView.setPullLoadEnable(true);
        mListView.setOnItemClickListener(this);
        // findview must run before getInfo. It reads xmmc from the intent, which the first request
        // uses, and finds zs, which code 1 writes.
        findview();
        getInfo();
        intview();
        initStatusBar();
    }
    private void findview() {
        // getStringExtra returns null when the intent has no xmmc extra, and that value is then
        // passed as the project filter.
        xmmc = getIntent().getStringExtra("xmmc");
        title = (TextView) this.findViewById(R.id.title);
        commentLinear = (LinearLayout) this.findViewById(R.id.commentLinear);
        commentButton = (Button) findViewById(R.id.commentButton);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        zs = (TextView) findViewById(R.id.zs);
        serch = (Button) findViewById(R.id.serch);
        // The button that opens QD_XJ is hidden, so its listener runs only if the button is made
        // visible again.
        serch.setVisibility(View.GONE);
        serch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(QY_QDList.this, QD_XJ.class);
                QY_QDList.this.startActivity(intent);
            }
        });
        sosu = (ImageView) this.findViewById(R.id.chat);
        sosu.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View arg0) {
                if (iswebbing == true) {// 输入框已在显示
                } else {
                    // Set before the dialog is shown. Cancel, the negative button and the positive
                    // button each clear it, and until it is cleared both search and like taps stay
                    // blocked.
                    iswebbing = true;
                    final EditText inputServer = new EditText(QY_QDList.this);
                    AlertDialog.Builder inputDialog = new AlertDialog.Builder(QY_QDList.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("请输入服务专员姓名").setView(inputServer)
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    iswebbing = false;
                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    iswebbing = false;
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // An empty entry clears the name filter. The refresh then
                                    // reloads page 1 with whatever filter was typed.
                                    searchstr = inputServer.getText().toString();
                                    onRefresh();
                                    iswebbing = false;
                                    dialog.dismiss();
                                }
                            });
                    inputDialog.show();
                }
            }
        });
        // Gives the comment field focus at start, while the comment bar itself stays hidden until
        // a comment icon is tapped.
        commentEdit.requestFocus();
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read on the main thread before the worker starts, because the field
                // is cleared right after the thread is launched.
                final String commentText = commentEdit.getText().toString();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Posts the comment for the record whose id is in newid. parseInt needs
                        // newid to hold a number; it is set from the record's QDXX_ID by the
                        // comment icons.
                        json = WebServiceUtil.everycanforStr4("UserID", "content", "", "", "reply_id", "post_id", spname, commentText, "", 0, 0, Integer.parseInt(newid), "post_comment_create2");
                        Message msg = new Message();
                        // Code 7 reloads page 1 so the new comment shows. The reply left in json
                        // is not checked first.
                        msg.what = 7;
                        handler.sendMessage(msg);
                    }
                }).start();

                // The bar is cleared and hidden at once without waiting for the server, and
                // onFocusChange(false) then hides the keyboard.
                commentEdit.setText("");
                commentLinear.setVisibility(View.GONE);
                commentEdit.requestFocus();
                onFocusChange(false);
            }
        });
    }

    private void intview() {
        TabLayout tb = (TabLayout) findViewById(R.id.tab);
        // The tab bar is hidden, yet its tabs and listener are still built from the dq string
        // array.
        tb.setVisibility(View.GONE);
        mdq = getResources().getStringArray(R.array.dq);
        for (int i = 0; i < mdq.length; i++) {
            tb.addTab(tb.newTab().setText(mdq[i]));
        }
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab texts are matched against fixed labels. A label that matches none of them
                // only triggers the refresh after this chain.
                if (tab.getText().equals("全部")) {
                    bmmc = "";
                    onRefresh();
                } else if (tab.getText().toString().equals("区直部门")) {
                    // For each department group, a list dialog is shown. The chosen item becomes
                    // bmmc and the list reloads with it.
                    final String[] mItems = getResources().getStringArray(R.array.qzbm);
                    AlertDialog.Builder builder = new AlertDialog.Builder(QY_QDList.this,AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bmmc = mItems[which];
                            onRefresh();
                        }
                    });
                    builder.create().show();
                } else if (tab.getText().toString().equals("市直派驻")) {
                    final String[] mItems = getResources().getStringArray(R.array.sz);
                    AlertDialog.Builder builder = new AlertDialog.Builder(QY_QDList.this,AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bmmc = mItems[which];
                            onRefresh();
                        }
                    });
                    builder.create().show();
                } else if (tab.getText().toString().equals("街道")) {
                    final String[] mItems = getResources().getStringArray(R.array.jd);
                    AlertDialog.Builder builder = new AlertDialog.Builder(QY_QDList.this,AlertDialog.THEME_HOLO_LIGHT);
                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bmmc = mItems[which];
                            onRefresh();
                        }
                    });
                    builder.create().show();
                } else if (tab.getText().toString().equals("公司园区")) {
                    final String[] mItems = getResources().getStringArray(R.array.gsyq);
                    AlertDialog.Builder builder = new AlertDialog.Builder(QY_QDList.this,AlertDialog.THEME_HOLO_LIGHT);

                    builder.setItems(mItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bmmc = mItems[which];
                            onRefresh();
                        }
                    });
                    builder.create().show();
                }
                // This refresh runs on every selection. For a group tab, it runs right after the
                // dialog opens and before a choice is made, so it still uses the previous bmmc,
                // and picking an item reloads again. For 全部, onRefresh runs twice.
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    /**
     * Shows or hides the keyboard 100 ms after the call, using a Handler on the calling thread's
     * looper. With focus true it toggles the soft input; with false it hides it from commentEdit's
     * window.
     */
    private void onFocusChange(final boolean focus) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focus) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0); // 隐藏键盘
                }
            }
        }, 100);

    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProProfessionchild() {
        return proProfessionchild;
    }

    public void setProProfessionchild(String proProfessionchild) {
        this.proProfessionchild = proProfessionchild;
    }

    /**
     * Closes the screen. Its public signature with one View parameter is the form an XML onClick
     * handler needs.
     */
    public void bt_back(View v) {
        this.finish();
    }

    private void getInfo() {
        // Without a network, only an alert is shown. No loading dialog, request or adapter is
        // created, so the list stays empty until a pull-down refresh.
        if (NetHelper.IsHaveInternet(this)) {
            // Not cancelable, so the user waits until code 1 closes it. Every path of the worker
            // sends code 1.
            dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
            dialog1.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    webbing = true;// 正在获取数据
                    // Always asks for page 1, with the login name, project name, name filter and
                    // department filter as they are now; both filters are empty at start.
                    json = WebServiceUtil.everycanforStr2("name", "xmmc", "rymc", "bmmc", "", "pageno", spname, xmmc, searchstr, bmmc, "", 1, "NewMyQDJLGR1");
                    Log.d("yuan", xmmc + ":" + json);

                    // A null result or "0" from the service means no data. Code 1 is still sent, so
                    // the loading dialog is closed and an empty list is bound.
                    if (json == null || json.equals("0")) {
                        // 无数据
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    } else {
                        JSONTokener jsonParser = new JSONTokener(json);
                        try {
                            // The reply must be a JSON object holding a QDList array; otherwise
                            // the JSONException goes to the catch and code 1 is still sent.
                            JSONObject jsonOBJ = (JSONObject) jsonParser.nextValue();
                            JSONArray jsonOBJs = jsonOBJ.getJSONArray("QDList");
                            if (json == null || json.equals("0")) {
                            } else {
                                //解析json字符串
                                Type jsonType = new TypeToken<B>() {
                                }.getType();
                                Gson gson = new Gson();
                                //把json放到B对象中
                                B recordPage = gson.fromJson(json, jsonType);
                                record = recordPage .getCount();
                                System.out.println("ssssccc" + recordPage .getCount());
                            }
                            for (int i = 0; i < jsonOBJs.length(); i++) {

                                QDModel model = new QDModel();
                                JSONObject like = (JSONObject) jsonOBJs.opt(i);
                                // likelist comes back as a string holding a bare JSON array. It is
                                // wrapped into an object so JSONTokener returns a JSONObject. For
                                // example, [{"name":"a"}] becomes {"likelist":[{"name":"a"}]}.
                                // Only the outer pair is wrapped; brackets inside the string are
                                // left as they are.
                                likeJson = like.getString("likelist");
                                likeJson = "{\"likelist\":" + likeJson;
                                likeJson = likeJson + "}";
                                System.out.println("1111" + likeJson);

                                JSONObject comment = (JSONObject) jsonOBJs.opt(i);
                                commentJson = comment.getString("commentlist");
                                commentJson = "{\"commentlist\":" + commentJson;
                                commentJson = commentJson + "}";
                                System.out.println("222" + commentJson);

                                JSONObject jsonOBJlike = (JSONObject) new JSONTokener(likeJson).nextValue();
                                JSONArray jsonOBJslike = jsonOBJlike.getJSONArray("likelist");

                                JSONObject jsonOBJcomment = (JSONObject) new JSONTokener(commentJson).nextValue();
                                JSONArray jsonOBJscomment = jsonOBJcomment.getJSONArray("commentlist");

                                // Fields are copied by key. org.json's getString throws
                                // JSONException for a missing key, which ends the parse of every
                                // remaining record.
                                model.setQDXX_ID(like.getString("QDXX_ID"));
                                model.setQDXX_RYID(like.getString("QDXX_RYID"));
                                model.setQDXX_RYMC(like.getString("QDXX_RYMC"));
                                model.setQDXX_BMMC(like.getString("QDXX_BMMC"));
                                model.setQDXX_SX(like.getString("QDXX_SX"));
                                model.setQDXX_QDSJ(like.getString("QDXX_QDSJ"));
                                model.setQDXX_JD(like.getString("QDXX_JD"));
                                model.setQDXX_WD(like.getString("QDXX_WD"));
                                model.setQDXX_DZ(like.getString("QDXX_DZ"));
                                model.setQDXX_Image(like.getString("QDXX_Image"));
                                model.setQDXX_JL(like.getString("QDXX_JL"));
                                model.setQDXX_JG(like.getString("QDXX_JG"));
                                model.setQDXX_BZ(like.getString("QDXX_BZ"));
                                model.setQDXX_XMID(like.getString("QDXX_XMID"));
                                model.setQDXX_XMMC(like.getString("QDXX_XMMC"));
                                model.setQDXX_XMKH(like.getString("QDXX_XMKH"));
                                model.setHeadImage(like.getString("HeadImage"));

                                // Like names are joined with commas, with a separator before every
                                // name but the first. Likers a and b give "a,b"; no likers give
                                // "".
                                String namelike = "";
                                for (int j = 0; j < jsonOBJslike.length(); j++) {

                                    JSONObject like2 = (JSONObject) jsonOBJslike.opt(j);

                                    if (namelike != "") {
                                        namelike += ",";
                                    }

                                    namelike += like2.getString("name");
                                }
                                model.setNamelike(namelike);
                                Log.d("点赞人", model.getNamelike());

                                String create_usercommen = "";
                                String contentcommen = "";
                                String reply_idcommen = "";
                                String namecommen = "";

                                // The four comment strings are built in step, so entry k of each
                                // belongs to the same comment. Comments by x saying hi and by y
                                // saying ok give namecommen "x,y" and contentcommen "hi,ok".
                                for (int k = 0; k < jsonOBJscomment.length(); k++) {
                                    JSONObject comment2 = (JSONObject) jsonOBJscomment.opt(k);
                                    if (namecommen != "") {
                                        namecommen += ",";
                                    }
                                    namecommen += comment2.getString("name");

                                    if (reply_idcommen != "") {
                                        reply_idcommen += ",";
                                    }
                                    reply_idcommen += comment2.getString("reply_id");

                                    if (contentcommen != "") {
                                        contentcommen += ",";
                                    }
                                    contentcommen += comment2.getString("content");

                                    if (create_usercommen != "") {
                                        create_usercommen += ",";
                                    }
                                    create_usercommen += comment2.getString("create_user");
                                }
                                model.setNamecommen(namecommen);
                                model.setReply_idcommen(reply_idcommen);
                                model.setContentcommen(contentcommen);
                                model.setCreate_usercommen(create_usercommen);
                                Log.d("评论人", model.getNamecommen() + "评论内容" + model.getContentcommen());

                                // Rows go straight into the field list from this worker thread,
                                // and code 1 binds them afterward.
                                list.add(model);

                            }
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } catch (JSONException e) {
                            // After a parse error, rows added before the error stay in list and
                            // are still bound by code 1.
                            e.printStackTrace();
                            Message msg = new Message();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }
                }
            }).start();


        } else {
            // The alert's only button just closes it; nothing is retried.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("请检查网络连接设置！").setTitle("无网络连接")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }
    }

    @Override
    public void onRefresh() {
        Log.d("yuan", "刷新已经被执行到………………");
        // Paging is reset before the worker starts, so a later load-more asks for page 2.
        page = 1;
        strseq = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This local list shadows the field. It reaches the main thread through msg.obj
                // for code 2 and is never touched by the worker after that.
                List<QDModel> list = new ArrayList<QDModel>();
                webbing = true;// 正在获取数据
                // Same request as getInfo, but with the current page value.
                json = WebServiceUtil.everycanforStr2("name", "xmmc", "rymc", "bmmc", "", "pageno", spname, xmmc, searchstr, bmmc, "", page, "NewMyQDJLGR1");
                Log.d("yuan", "methodString " + json);
                if (json == null || json.equals("0")) {
                    // No data counts as zero records and an empty list, so code 2 clears the rows
                    // and shows the empty toast.
                    record = 0;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = list;
                    handler.sendMessage(msg);
                } else {
                    try {
                        JSONTokener jsonParser = new JSONTokener(json);
                        JSONObject jsonOBJ = (JSONObject) jsonParser.nextValue();
                        JSONArray jsonOBJs = jsonOBJ.getJSONArray("QDList");

                        Type jsonType = new TypeToken<B>() {
                        }.getType();
                        Gson gson = new Gson();
                        B recordPage = gson.fromJson(json, jsonType);
                        // record follows the latest reply and is shown by code 2.
                        record = recordPage.getCount();
                        System.out.println("ssssccc" + recordPage.getCount());

                        // Each record is parsed the same way as in getInfo: wrapped likelist and
                        // commentlist, copied fields, and comma-joined names and comments.
                        for (int i = 0; i < jsonOBJs.length(); i++) {

                            QDModel model = new QDModel();
                            JSONObject like = (JSONObject) jsonOBJs.opt(i);
                            likeJson = like.getString("likelist");
                            likeJson = "{\"likelist\":" + likeJson;
                            likeJson = likeJson + "}";
                            System.out.println("1111" + likeJson);

                            JSONObject comment = (JSONObject) jsonOBJs.opt(i);
                            commentJson = comment.getString("commentlist");
                            commentJson = "{\"commentlist\":" + commentJson;
                            commentJson = commentJson + "}";
                            System.out.println("222" + commentJson);

                            JSONObject jsonOBJlike = (JSONObject) new JSONTokener(likeJson).nextValue();
                            JSONArray jsonOBJslike = jsonOBJlike.getJSONArray("likelist");

                            JSONObject jsonOBJcomment = (JSONObject) new JSONTokener(commentJson).nextValue();
                            JSONArray jsonOBJscomment = jsonOBJcomment.getJSONArray("commentlist");

                            model.setQDXX_ID(like.getString("QDXX_ID"));
                            model.setQDXX_RYID(like.getString("QDXX_RYID"));
                            model.setQDXX_RYMC(like.getString("QDXX_RYMC"));
                            model.setQDXX_BMMC(like.getString("QDXX_BMMC"));
                            model.setQDXX_SX(like.getString("QDXX_SX"));
                            model.setQDXX_QDSJ(like.getString("QDXX_QDSJ"));
                            model.setQDXX_JD(like.getString("QDXX_JD"));
                            model.setQDXX_WD(like.getString("QDXX_WD"));
                            model.setQDXX_DZ(like.getString("QDXX_DZ"));
                            model.setQDXX_Image(like.getString("QDXX_Image"));
                            model.setQDXX_JL(like.getString("QDXX_JL"));
                            model.setQDXX_JG(like.getString("QDXX_JG"));
                            model.setQDXX_BZ(like.getString("QDXX_BZ"));
                            model.setQDXX_XMID(like.getString("QDXX_XMID"));
                            model.setQDXX_XMMC(like.getString("QDXX_XMMC"));
                            model.setQDXX_XMKH(like.getString("QDXX_XMKH"));
                            model.setHeadImage(like.getString("HeadImage"));

                            String namelike = "";
                            for (int j = 0; j < jsonOBJslike.length(); j++) {

                                JSONObject like2 = (JSONObject) jsonOBJslike.opt(j);

                                if (namelike != "") {
                                    namelike += ",";
                                }

                                namelike += like2.getString("name");
                            }
                            model.setNamelike(namelike);
                            Log.d("点赞人", model.getNamelike());

                            String create_usercommen = "";
                            String contentcommen = "";
                            String reply_idcommen = "";
                            String namecommen = "";

                            for (int k = 0; k < jsonOBJscomment.length(); k++) {
                                JSONObject comment2 = (JSONObject) jsonOBJscomment.opt(k);
                                if (namecommen != "") {
                                    namecommen += ",";
                                }
                                namecommen += comment2.getString("name");

                                if (reply_idcommen != "") {
                                    reply_idcommen += ",";
                                }
                                reply_idcommen += comment2.getString("reply_id");

                                if (contentcommen != "") {
                                    contentcommen += ",";
                                }
                                contentcommen += comment2.getString("content");

                                if (create_usercommen != "") {
                                    create_usercommen += ",";
                                }
                                create_usercommen += comment2.getString("create_user");
                            }
                            model.setNamecommen(namecommen);
                            model.setReply_idcommen(reply_idcommen);
                            model.setContentcommen(contentcommen);
                            model.setCreate_usercommen(create_usercommen);
                            Log.d("评论人", model.getNamecommen() + "评论内容" + model.getContentcommen());

                            list.add(model);
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Code 5 only stops the refresh header, so the rows already shown stay in
                        // place.
                        handler.sendEmptyMessage(5);
                    }
                }
            }
        }).start();
    }

    @Override
    public void onLoadMore() {
        Log.d("yuan", "加载更多已经被执行到………………");
        // Blanked before each request; code 3 copies it into strseq only when it is not the empty
        // literal.
        strseq2 = "";
        // The page number goes up before the request and is rolled back by code 6 if the request
        // fails or returns nothing. The next attempt then asks for the same page again.
        page += 1;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Like onRefresh, the worker here builds its own list, and code 3 appends it to
                // the shared field list on the main thread.
                List<QDModel> list = new ArrayList<QDModel>();
                webbing = true;// 正在获取数据
                // Requests the page just incremented above, with the same filters as a refresh.
                json = WebServiceUtil.everycanforStr2("name", "xmmc", "rymc", "bmmc", "", "pageno", spname, xmmc, searchstr, bmmc, "", page, "NewMyQDJLGR1");
                Log.d("yuan", methodString + ":" + json);

                // When there is no data, code 6 is sent, so stopLoadMore is called and the page
                // is rolled back.
                if (json == null || json.equals("0")) {
                    handler.sendEmptyMessage(6);


                } else {

                    JSONTokener jsonParser = new JSONTokener(json);
                    try {
                        JSONObject jsonOBJ = (JSONObject) jsonParser.nextValue();
                        JSONArray jsonOBJs = jsonOBJ.getJSONArray("QDList");
                        if (json == null || json.equals("0")) {
                        } else {
                            //解析json字符串
                            Type jsonType = new TypeToken<B>() {
                            }.getType();
                            Gson gson = new Gson();
                            //把json放到B对象中
                            B recordPage =
                                    gson.fromJson(json, jsonType);
                            // Each page's reply also carries the total, so the count shown follows
                            // the latest page.
                            record = recordPage.getCount();
                            System.out.println("ssssccc" + recordPage.getCount());
                            // Records are parsed exactly as in onRefresh and collected in the
                            // local list.
                            for (int i = 0; i < jsonOBJs.length(); i++) {

                                QDModel model = new QDModel();
                                JSONObject like = (JSONObject) jsonOBJs.opt(i);
                                likeJson = like.getString("likelist");
                                likeJson = "{\"likelist\":" + likeJson;
                                likeJson = likeJson + "}";
                                System.out.println("1111" + likeJson);

                                JSONObject comment = (JSONObject) jsonOBJs.opt(i);
                                commentJson = comment.getString("commentlist");
                                commentJson = "{\"commentlist\":" + commentJson;
                                commentJson = commentJson + "}";
                                System.out.println("222" + commentJson);

                                JSONObject jsonOBJlike = (JSONObject) new JSONTokener(likeJson).nextValue();
                                JSONArray jsonOBJslike = jsonOBJlike.getJSONArray("likelist");

                                JSONObject jsonOBJcomment = (JSONObject) new JSONTokener(commentJson).nextValue();
                                JSONArray jsonOBJscomment = jsonOBJcomment.getJSONArray("commentlist");

                                model.setQDXX_ID(like.getString("QDXX_ID"));
                                model.setQDXX_RYID(like.getString("QDXX_RYID"));
                                model.setQDXX_RYMC(like.getString("QDXX_RYMC"));
                                model.setQDXX_BMMC(like.getString("QDXX_BMMC"));
                                model.setQDXX_SX(like.getString("QDXX_SX"));
                                model.setQDXX_QDSJ(like.getString("QDXX_QDSJ"));
                                model.setQDXX_JD(like.getString("QDXX_JD"));
                                model.setQDXX_WD(like.getString("QDXX_WD"));
                                model.setQDXX_DZ(like.getString("QDXX_DZ"));
                                model.setQDXX_Image(like.getString("QDXX_Image"));
                                model.setQDXX_JL(like.getString("QDXX_JL"));
                                model.setQDXX_JG(like.getString("QDXX_JG"));
                                model.setQDXX_BZ(like.getString("QDXX_BZ"));
                                model.setQDXX_XMID(like.getString("QDXX_XMID"));
                                model.setQDXX_XMMC(like.getString("QDXX_XMMC"));
                                model.setQDXX_XMKH(like.getString("QDXX_XMKH"));
                                model.setHeadImage(like.getString("HeadImage"));

                                String namelike = "";
                                for (int j = 0; j < jsonOBJslike.length(); j++) {

                                    JSONObject like2 = (JSONObject) jsonOBJslike.opt(j);

                                    if (namelike != "") {
                                        namelike += ",";
                                    }

                                    namelike += like2.getString("name");
                                }
                                model.setNamelike(namelike);
                                Log.d("点赞人", model.getNamelike());

                                String create_usercommen = "";
                                String contentcommen = "";
                                String reply_idcommen = "";
                                String namecommen = "";

                                for (int k = 0; k < jsonOBJscomment.length(); k++) {
                                    JSONObject comment2 = (JSONObject) jsonOBJscomment.opt(k);
                                    if (namecommen != "") {
                                        namecommen += ",";
                                    }
                                    namecommen += comment2.getString("name");

                                    if (reply_idcommen != "") {
                                        reply_idcommen += ",";
                                    }
                                    reply_idcommen += comment2.getString("reply_id");

                                    if (contentcommen != "") {
                                        contentcommen += ",";
                                    }
                                    contentcommen += comment2.getString("content");

                                    if (create_usercommen != "") {
                                        create_usercommen += ",";
                                    }
                                    create_usercommen += comment2.getString("create_user");
                                }
                                model.setNamecommen(namecommen);
                                model.setReply_idcommen(reply_idcommen);
                                model.setContentcommen(contentcommen);
                                model.setCreate_usercommen(create_usercommen);
                                Log.d("评论人", model.getNamecommen() + "评论内容" + model.getContentcommen());
                                list.add(model);

                            }
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = list;
                            // Code 3 appends this page to the shared list on the main thread and
                            // stops the footer.
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error takes the same path as no data: the page is rolled back
                        // and the footer stops.
                        handler.sendEmptyMessage(6);
                    }
                }
            }
        }).start();

    }

    public String getWantto() {
        return wantto;
    }

    public void setWantto(String wantto) {
        this.wantto = wantto;
    }

    public String getProProfession() {
        return proProfession;
    }

    public void setProProfession(String proProfession) {
        this.proProfession = proProfession;
    }

    /**
     * Binds QDModel rows to the qditem_new_gr layout and wires each row's like, unlike, comment
     * and delete actions. As an inner class, its listeners read and write the activity's fields
     * (handler, commentLinear, zaning, iswebbing, index_pos) directly.
     */
    public class QDadapter extends BaseAdapter {
        private Context context; // 运行上下文
        private List<QDModel> listItems; // 打卡记录集合
        private LayoutInflater listContainer; // 视图容器
        private ImageView tx;
        private String utx;
        private String uxm;
        private String spname;
        String mc;
        /**
         * Head images are cached in memory and on disk and drawn as circles.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .build();

        /**
         * Keeps a reference to the given list rather than a copy, so later changes to that list
         * show after notifyDataSetChanged.
         */
        public QDadapter(Context context, List<QDModel> listItem2) {
            this.context = context;
            listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
            this.listItems = listItem2;

        }

        /**
         * A null list counts as zero rows.
         */
        public int getCount() {
            if (null == listItems) {
                return 0;
            } else {

                return this.listItems.size();
            }
        }

        /**
         * Callers must call notifyDataSetChanged afterward, as handler codes 2 and 3 do.
         */
        public void setmes(List<QDModel> listItem) {
            listItems = listItem;
        }

        /**
         * getItem always returns null and getItemId always returns 0; rows are read from listItems
         * by position instead.
         */
        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Holds one row's views and is stored as the row's tag, so a recycled row skips the
         * findViewById calls.
         */
        public final class ListItemView { // 自定义控件集合
            public TextView text01;
            public TextView text02;
            public TextView text03;
            public TextView text04;
            public TextView text05;
            public TextView text06;
            public TextView text07;
            public TextView text08;
            public TextView sj;
            public TextView text09;
            public TextView plr;
            public TextView nr;
            public TextView ccsy;
            public TextView message_last;
            public TextView message_last1;
            public RelativeLayout pl;
            ImageView show_pinglun;
            private ImageView imageView1;
            public NoScrollGridView detail;
            TextView show_pinglun1;
            RelativeLayout show_dainzan_buju;
            ImageView show_msg_zan;
            ImageView show_msg_zan1;
        }

        @SuppressLint({"WorldWriteableFiles", "WorldReadableFiles"})
        public View getView(final int position, View convertView, ViewGroup parent) {
            QDadapter.ListItemView listItemView = null;
            View mView = null;
            // A new row is inflated and its views are looked up once. A recycled row reuses the
            // holder from its tag.
            if (convertView == null) {
                listItemView = new QDadapter.ListItemView();
                // 获取list_item布局文件的视图
                mView = listContainer.inflate(R.layout.qditem_new_gr, null);
                listItemView.text01 = (TextView) mView.findViewById(R.id.text1);

                listItemView.text02 = (TextView) mView.findViewById(R.id.text1_1);
                listItemView.text03 = (TextView) mView.findViewById(R.id.text2_1);
                listItemView.text04 = (TextView) mView.findViewById(R.id.text3);
                listItemView.text05 = (TextView) mView.findViewById(R.id.text4_1);
                listItemView.text06 = (TextView) mView.findViewById(R.id.text5_1);
                listItemView.text07 = (TextView) mView.findViewById(R.id.text6);
                listItemView.text08 = (TextView) mView.findViewById(R.id.text6_1);
                listItemView.sj = (TextView) mView.findViewById(R.id.sj);

                listItemView.ccsy = (TextView) mView.findViewById(R.id.ccsy);
                listItemView.imageView1 = (ImageView) mView.findViewById(R.id.im1);
                listItemView.detail = (NoScrollGridView) mView.findViewById(R.id.gridView);
                listItemView.show_pinglun1 = (TextView) mView.findViewById(R.id.show_pinglun1);
                listItemView.message_last = (TextView) mView.findViewById(R.id.message_last);
                listItemView.message_last1 = (TextView) mView.findViewById(R.id.message_last1);
                listItemView.text09 = (TextView) mView.findViewById(R.id.text4_4);
                listItemView.show_dainzan_buju = (RelativeLayout) mView.findViewById(R.id.show_dainzan_buju);
                listItemView.show_msg_zan = (ImageView) mView.findViewById(R.id.show_msg_zan);
                listItemView.show_msg_zan1 = (ImageView) mView.findViewById(R.id.show_msg_zan1);
                listItemView.plr = (TextView) mView.findViewById(R.id.textView1);
                listItemView.nr = (TextView) mView.findViewById(R.id.info_text1);
                listItemView.pl = (RelativeLayout) mView.findViewById(R.id.pl);
                listItemView.show_pinglun = (ImageView) mView.findViewById(R.id.show_pinglun);
                mView.setTag(listItemView);
            } else {
                mView = convertView;
                listItemView = (QDadapter.ListItemView) mView.getTag();
            }
            // Every bind reads the model at this position. The labelled values are wrapped in HTML
            // font tags so the value is shown in colour.
            listItemView.text01.setText(listItems.get(position).getQDXX_RYMC());
            listItemView.sj.setText(listItems.get(position).getQDXX_JG());

            listItemView.text02.setText(Html.fromHtml("打卡时间: <font color='#3592D1'>"
                    + listItems.get(position).getQDXX_QDSJ() + "</font> "));

            listItemView.text03.setText(Html.fromHtml(
                    "企业地址: <font color='#3592D1'>" + listItems.get(position).getQDXX_DZ() + "</font> "));

            listItemView.text05.setText(Html.fromHtml(
                    "服务事项: <font color='#3592D1'>" + listItems.get(position).getQDXX_SX() + "</font> "));

            listItemView.text06.setText(
                    Html.fromHtml("<font color='#3592D1'>" + listItems.get(position).getQDXX_XMMC() + "</font> "));


            listItemView.text08.setText(Html.fromHtml(
                    "接待人员: <font color='#3592D1'>" + listItems.get(position).getQDXX_XMKH() + "</font> "));

            utx = context.getSharedPreferences("sdlxLogin", 0).getString("utx", "");
            // Records whose head image is this fixed default path show the bundled qd drawable.
            // Any other path is loaded from WebServiceUtil.getURL2() plus the path.
            if (listItems.get(position).getHeadImage().equals("/Controls/TXUpload/image/bg_120.gif")) {
                listItemView.imageView1.setImageResource(R.drawable.qd);
            } else {
                ImageLoader.getInstance().displayImage(WebServiceUtil.getURL2() + listItems.get(position).getHeadImage(), listItemView.imageView1, options);
            }
            final String[] TP_urls;

            // Newlines are removed and a trailing "|" is added before splitting. split drops
            // trailing empty strings, so "a.jpg|b.jpg" still gives two entries.
            TP_urls = (listItems.get(position).getQDXX_Image().replace("\n", "") + "|").split("\\|");

            // Each entry is prefixed with SERVICE_URL2 only when the record has image text, so an
            // empty record keeps its entries unchanged.
            if (listItems.get(position).getQDXX_Image().length() != 0) {

                for (int p = 0; p < TP_urls.length; p++) {
                    TP_urls[p] = WebServiceUtil.SERVICE_URL2 + TP_urls[p];
                }
            }

            // The grid is shown only when there is at least one entry and the first one is not
            // empty; otherwise it is hidden, so a recycled row does not show old images.
            if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
                listItemView.detail.setVisibility(View.VISIBLE);

                listItemView.detail.setAdapter(new MyGridAdapter2(TP_urls, context));// 适配器

                // position1 is the tapped cell in the grid, and it indexes TP_urls for
                // imageBrower.
                listItemView.detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                        imageBrower(position1, TP_urls);
                    }
                });

            } else {

                listItemView.detail.setVisibility(View.GONE);
            }

            // The adapter's own spname field hides the activity's. It is reread from preferences
            // on every bind and sent as the user with like and unlike calls.
            uxm = context.getSharedPreferences("sdlxLogin", 0).getString("name", "");
            spname = context.getSharedPreferences("sdlxLogin", 0).getString("spname", "");

            // Listeners are set again on every bind so they capture this row's position, recycled
            // views included.
            mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle("提示")
                            .setMessage("是否确定删除这条打卡记录?")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (listact != null) {
                                        // Deletion runs through the static listact. Code 4
                                        // refreshes the list when the server answers ok.
                                        listact.DeleteQD(listItems.get(position).getQDXX_ID());
                                    }

                                }
                            });

                    builder.create().show();
                    return true;
                }
            });
            listItemView.show_pinglun1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both comment icons do the same: they store the row's id in newid and its
                    // position in index_pos, show the comment bar and raise the keyboard.
                    listact.setNewid(listItems.get(position).getQDXX_ID());
                    index_pos = position;
                    isReply = false;
                    commentLinear.setVisibility(View.VISIBLE);
                    onFocusChange(true);
                }
            });
            listItemView.show_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listact.setNewid(listItems.get(position).getQDXX_ID());
                    index_pos = position;
                    isReply = false;
                    commentLinear.setVisibility(View.VISIBLE);
                    onFocusChange(true);
                }
            });

            // message_last and show_msg_zan send a like (post_like_add2); message_last1 and
            // show_msg_zan1 send an unlike (post_like_del2). Each tap is ignored while another
            // like request is pending or the search dialog is open.
            listItemView.message_last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zaning == false && iswebbing == false) {
                        zaning = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The reply in json is not inspected. Code 7 reloads page 1 to
                                // show the new like state and clears zaning.
                                json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname, listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_add2");
                                Message msg = new Message();
                                msg.what = 7;
                                handler.sendMessage(msg);
                            }
                        }).start();

                    }
                }
            });

            listItemView.show_msg_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (zaning == false && iswebbing == false) {
                        zaning = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same like call as message_last's, for this row's record id.
                                json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname, listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_add2");

                                Message msg = new Message();
                                msg.what = 7;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
            });

            listItemView.message_last1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (zaning == false && iswebbing == false) {
                        zaning = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname, listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_del2");
                                // Log.d does not accept a null message, so the reply is logged
                                // through String.valueOf, which writes "null" for a null reply.
                                Log.d("json1111111111", String.valueOf(json));
                                Message msg = new Message();
                                msg.what = 7;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
            });
            listItemView.show_msg_zan1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (zaning == false && iswebbing == false) {
                        zaning = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Same unlike call as message_last1's, for this row's record id.
                                json = WebServiceUtil.everycanforStr4("UserID", "post_id", "", "", "", "", spname, listItems.get(position).getQDXX_ID(), "", 0, 0, 0, "post_like_del2");
                                Message msg = new Message();
                                msg.what = 7;
                                handler.sendMessage(msg);
                            }
                        }).start();
                    }
                }
            });
            return mView;
        }


        /**
         * A tapped video opens in an external player through ACTION_VIEW with type video/mp4. A
         * tapped image starts ImagePagerActivity with only the non-video urls and the tapped
         * image's index among them.
         */
        private void imageBrower(int position, String[] urls2) {

            if (urls2[position].contains(".mp4")) {

                //获取视频路径
                Uri uri = Uri.parse(""+urls2[position]);
                //调用系统播放器
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/mp4");
                context.startActivity(intent);

            } else {
                // Non-video urls are joined with commas and split again. For example, urls2
                // [a.jpg, v.mp4, b.jpg] gives "a.jpg,b.jpg,", and split drops the trailing empty
                // entry, giving [a.jpg, b.jpg].
                String urlString = "";
                for (int i = 0; i < urls2.length; i++) {
                    if (!urls2[i].contains(".mp4")) {
                        urlString += urls2[i] + ",";
                    }

                }
                String[] urls = urlString.split(",");

                // Tapping b.jpg at position 2 in that example gives position2 1. The loop does not
                // stop at a match, so with repeated urls the last match wins, and 0 is kept when
                // nothing matches.
                int position2 = 0;
                // 设置起始点
                for (int j = 0; j < urls.length; j++) {
                    if (urls[j].equals(urls2[position])) {
                        position2 = j;
                    }
                }
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", position2);
                context.startActivity(intent);
            }
        }


    }

    /**
     * Runs the DeleteQD service call for the given record id on a worker thread. The reply goes
     * into deleteResult and handler code 4 acts on it.
     */
    public void DeleteQD(final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteResult = WebServiceUtil.everycanforStr2("id", "", "", "", "", "", id, "", "", "", "", 0, "DeleteQD");
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the comment bar if it is showing, and otherwise finishes the screen.
        // Both cases return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (commentLinear.getVisibility() == View.GONE) {
                finish();
            } else {
                commentLinear.setVisibility(View.GONE);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * On API 23 and up, sets system UI flags on the decor view and colours the status bar with
     * btground. Older versions keep the default bar.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(9216);
            StatusBarUtils.setStatusBarColor(this, R.color.btground);
        }
    }

}
