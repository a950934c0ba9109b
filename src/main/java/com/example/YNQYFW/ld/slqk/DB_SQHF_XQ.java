/*
 * Shows one enterprise appeal, lets the signed-in staff member reply to it, and, depending on the
 * stored role, urge, cooperate on, return, transfer or close it. onCreate reads the login values
 * from the sdlxLogin preferences, findview takes the appeal from the intent and decides which
 * action buttons show, setDate wires those buttons, and getinfo and getzjbm start the first
 * background requests. Each request runs on its own Thread, posts through UploadUtil, stores the
 * re-decoded reply in one of the string fields and sends a numbered Message. The handler runs
 * those messages on the main thread, checks the stored text for the success marker, and then
 * updates the views or leaves the screen. After a successful urge, cooperation, return, transfer
 * or close, the screen finishes and reopens the list screen chosen from spname and userRole, the
 * same route the hardware back key takes.
 */
package com.example.YNQYFW.ld.slqk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.YNQYFW.R;
import com.example.YNQYFW.fwzx.model.FWZX_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Bean_N;
import com.example.YNQYFW.fwzx.model.FWZX_Body_Bean;
import com.example.YNQYFW.fwzx.model.FWZX_Subbody_Bean;
import com.example.YNQYFW.ld.Adapter.YB_SQHFAdapter_N;
import com.example.YNQYFW.ld.model.ZJBM_Bean;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_GGLD;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_QZBM;
import com.example.YNQYFW.ld.slqk.news.GOGAO_SL_WQFW;
import com.example.YNQYFW.ld.zsxd.MyGridAdapter3;
import com.example.YNQYFW.util.AppConfig;
import com.example.YNQYFW.util.ListViewForScrollView;
import com.example.YNQYFW.util.LoadingDialog;
import com.example.YNQYFW.util.NoScrollGridView;
import com.example.YNQYFW.util.StatusBarUtils;
import com.example.YNQYFW.util.UploadUtil;
import com.example.YNQYFW.util.WebServiceUtil;
import com.example.YNQYFW.util.photo.ImagePagerActivity;
import com.example.YNQYFW.xlistview.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业投诉回复详情页面
 */
public class DB_SQHF_XQ extends AppCompatActivity implements OnItemClickListener, IXListViewListener {
    /**
     * Set to the newest instance in onCreate. onActivityResult stores the chosen department
     * through this reference rather than through this.
     */
    public static DB_SQHF_XQ instance = null;
    private TextView titleText;//标题
    private Button savehf, save;//提交回复按钮、结案按钮
    private TextView titleTextView;//标题
    /**
     * Shows the attachment thumbnails. It is hidden when the attachment text yields no usable
     * entry, and its click listener hands the tapped position to imageBrower.
     */
    public NoScrollGridView gridView;
    private TextView labelText1, labelText2, labelText3, labelText4, labelText5, labelText6, labelText7, labelText8, labelText9;//标签文本
    private TextView valueText1, valueText2, valueText3, valueText4, valueText5, valueText6, valueText7, valueText8, valueText9;//值文本
    private TextView assignButton, cooperateButton, returnButton, zjButton;//催办按钮、协作按钮、退回按钮、转交按钮
    /**
     * Opens a dialog whose text goes to the same reply endpoint as HFAdd. findview shows it for
     * the 区直部门 role and for users who are neither that role nor 为企服务办.
     */
    private TextView hfnew;
    /**
     * Attachment text of the loaded appeal, split on | into paths that the handler prefixes with
     * WebServiceUtil.SERVICE_URL2. The literal text null means there is no attachment.
     */
    private String Pic;
    EditText replyInput;
 // 回复输入框
    FWZX_Bean appeal;//投诉信息
    /**
     * Each field holds the reply text of one request. A worker thread writes it and the handler
     * reads it once the matching message arrives. json serves detail loading, cooperation and
     * transfer; json2 replies (code 2); json4 the department list (4); jsoncb urging (6);
     * submitResultJson closing (5); jsonth returning (8).
     */
    private String json, json2, json3, json4, jsoncb, submitResultJson, jsonth, cooperateResultJson;//json数据
    /**
     * bm and bmid hold the department picked in ZJBMList and are read by the transfer request.
     * name is the login name that urging sends as adminname.
     */
    private String bm = "", bmname, bmid,name;//部门名称、部门id
    private String Linkphone = "", Ggldphone = "";//联系人电话、管管理人员电话
    /**
     * Read once in onCreate with an empty default for each key. The equals checks on spname,
     * userRole and jiaose therefore get a non-null string when a key is missing.
     */
    private String phone, enterprise, districtName, spname, userRole, uid, loginkey, utype, jiaose, departmentId;//登录账号信息
    /**
     * Reply list. setData replaces its adapter every time the details load.
     */
    private ListViewForScrollView mListView;//listview
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static final int DIALOG = 1;//dialog
    private Message message;//消息
    /**
     * A new dialog is created by each getinfo call, and only the handler's code 1 branch dismisses
     * it.
     */
    LoadingDialog dialog1;
    List<String> fhlist = new ArrayList<String>();
    /**
     * Reply entries shown in mListView. The main thread refills this list from each code 1 message
     * and passes it directly to the new adapter, so the adapter reads this same list.
     */
    private List<FWZX_Subbody_Bean> list = new ArrayList<FWZX_Subbody_Bean>();//回复
    private YB_SQHFAdapter_N listViewAdapter;//adapter
    /**
     * Departments parsed by the getzjbm thread, kept in the order of the response body array.
     */
    private List<ZJBM_Bean> listzjbm = new ArrayList<ZJBM_Bean>();
    /**
     * Filled from listzjbm on each successful code 4 message. New names are appended to the
     * existing ones, not swapped in for them.
     */
    List<String> zjbmNames = new ArrayList<String>();
    LinearLayout zjsc;
    RelativeLayout detailRow1, detailRow2, detailRow3, detailRow4, detailRow5, detailRow6, detailRow7, detailRow8, detailRow9;

    /**
     * Built while the activity is constructed, so the default constructor binds it to the main
     * thread's looper. Worker threads send numbered messages here so that every view change runs
     * on that thread: 1 details, 2 reply, 4 department list, 5 close, 6 urge, 7 cooperation or
     * transfer, 8 return.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The dialog is dismissed before the success test, so it closes whether or not the
                // detail text contains the success marker.
                dialog1.dismiss();
                // Success is a substring test on the raw text rather than a parsed status field. A
                // reply without 操作成功 leaves every view as it was.
                if (json.contains("操作成功")) {
                    // fastjson parses the whole text again here for the body fields. Only the
                    // first body entry is displayed, so body must hold at least one entry.
                    FWZX_Bean_N j = JSONObject.parseObject(json, FWZX_Bean_N.class);
                    List<FWZX_Body_Bean> body = j.getBody();
                    valueText1.setText(body.get(0).getEnterprisename());
                    valueText2.setText(body.get(0).getContent());
                    valueText3.setText(body.get(0).getLinkman());
                    valueText4.setText(body.get(0).getLinkphone());
                    valueText5.setText(body.get(0).getGgldname());
                    valueText6.setText(body.get(0).getGgldphone());
                    valueText7.setText(body.get(0).getSubminttime());
                    titleTextView.setText(body.get(0).getTitle());
                    // Maps the score code to a label, e.g. "4" gives 比较满意. "0" clears the text,
                    // and any other code leaves the previous text in place.
                    if (body.get(0).getScore().equals("1")) {
                        valueText8.setText("不满意");
                    } else if (body.get(0).getScore().equals("2")) {
                        valueText8.setText("不够理想");
                    } else if (body.get(0).getScore().equals("3")) {
                        valueText8.setText("一般满意");
                    } else if (body.get(0).getScore().equals("4")) {
                        valueText8.setText("比较满意");
                    } else if (body.get(0).getScore().equals("5")) {
                        valueText8.setText("十分满意");
                    } else if (body.get(0).getScore().equals("0")) {
                        valueText8.setText("");
                    }
                    // A null evaluation becomes an empty string, so a reload after a reply does
                    // not keep the text from an earlier load.
                    if (body.get(0).getEvaluate() != null) {
                        valueText9.setText(body.get(0).getEvaluate());
                    } else{
                        valueText9.setText("");

                    }
                    // When the value is the literal text null, the whole attachment block is
                    // skipped and the grid keeps whatever visibility it had.
                    Pic = body.get(0).getCreatearea();
                    if (!Pic.equals("null")) {
                        Pic = body.get(0).getCreatearea();
                        // The bar is escaped because split takes a regular expression, where a
                        // bare | means alternation. For "a.jpg|b.mp4" this gives two entries,
                        // while the comma split below gives the single entry "a.jpg|b.mp4" unless
                        // the text also contains commas.
                        final String[] TP_urls = Pic.split("\\|");// 分割多个tp地址
                        final String cs[] = Pic.split(",");
                        // Text of length zero splits into one blank entry. That entry gets no
                        // prefix and fails the visibility check below, which hides the grid.
                        if (Pic.length() == 0) {

                        } else {
                            // Each entry becomes a full URL, e.g. "a.jpg" turns into SERVICE_URL2
                            // followed by "a.jpg". The array is final so the click listener below
                            // can capture the prefixed values.
                            for (int i = 0; i < TP_urls.length; i++) {// 图片地址加上服务器地址
                                TP_urls[i] = WebServiceUtil.SERVICE_URL2
                                        + TP_urls[i];
                            }
                        }
                        // 加载照片
                        if (TP_urls.length > 0 && !TP_urls[0].equals("")) {
                            gridView.setVisibility(View.VISIBLE);
                            // MyGridAdapter3 receives both the prefixed URLs and the unprefixed
                            // comma-split pieces.
                            gridView.setAdapter(new MyGridAdapter3(TP_urls, cs,
                                    DB_SQHF_XQ.this));
                            gridView.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int arg2, long arg3) {
                                    // The tapped grid position indexes the same TP_urls array the
                                    // grid was built from. imageBrower therefore gets the full URL
                                    // list together with that index.
                                    imageBrower(arg2, TP_urls);
                                }
                            });
                        } else {
                            gridView.setVisibility(View.GONE);
                        }

                    }

                    // The close button shows only when the loaded appeal has reply content. An
                    // appeal without a reply cannot be closed from this screen.
                    if (body.get(0).getReplaycontent() != null){

                        save.setVisibility(View.VISIBLE);
                    }else {
                        save.setVisibility(View.GONE);

                    }
                    // Both phone listeners are set again on every code 1 message.
                    // setOnClickListener replaces the previous listener, so reloads do not stack
                    // them, and each listener dials the number from the latest load.
                    valueText4.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + body.get(0).getLinkphone()));
                            // ACTION_DIAL only opens the dialer with the number filled in. The
                            // user still starts the call.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    valueText6.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 用intent启动拨打电话
                            Intent intent = new Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + body.get(0).getGgldphone()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    // Rebuilds the adapter from list, filled here with the entries the loading
                    // thread posted with code 1 in place of the old ones.
                    list.clear();
                    list.addAll((List<FWZX_Subbody_Bean>) msg.obj);
                    setData(list);
                }
            } else if (msg.what == 2) {
                // Code 2 comes from both HFAdd and the hfnew dialog. On success the input box is
                // cleared and getinfo reloads the page, which shows a new loading dialog and
                // rebuilds the reply list.
                if (json2.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
                    replyInput.setText("");
                    getinfo();
                } else {
                    Toast.makeText(getApplicationContext(), "回复失败", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 3) {
                Toast.makeText(getApplicationContext(), "解决", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 4) {
                // Runs once for each getzjbm response. zjButton gets its click listener only in
                // this branch, after the department list has loaded with the success marker.
                if (json4.contains("操作成功")) {
                    for (int i = 0; i < listzjbm.size(); i++) {
                        zjbmNames.add(listzjbm.get(i).getDname());
                    }
                    zjButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent();
                            intent.setClass(DB_SQHF_XQ.this, ZJBMList.class);
                            // Request code 8 is what onActivityResult checks, together with result
                            // code 30, before it opens the transfer dialogs.
                            startActivityForResult(intent, 8);
                        }
                    });
                }
            } else if (msg.what == 6) {
                // On a successful urge the screen finishes and reopens the list for the user's
                // role. finish only schedules the close, so the statements after it still run.
                if (jsoncb.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "已催办", Toast.LENGTH_SHORT).show();
                    finish();
                    // Exactly one branch runs. The third condition is the negation of the first
                    // two, so it holds whenever they fail. E.g. spname 为企服务办 with userRole 区直部门
                    // takes the first branch, because spname is tested first.
                    if (spname.equals("为企服务办")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        // startActivity returns before the new screen is created. The value read
                        // here is whatever the list class held before this launch, and that screen
                        // is the one closed.
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (userRole.equals("区直部门")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if (!spname.equals("为企服务办") && !userRole.equals("区直部门")) {
                        Intent intent1 = new Intent();
                        intent1.setClass(DB_SQHF_XQ.this, GOGAO_SL_GGLD.class);
                        intent1.putExtra("xmmc", "");
                        startActivity(intent1);
                        if (GOGAO_SL_GGLD.instance != null) {
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }
                }
            } else if (msg.what == 5) {
                // Code 5 is the close request sent by YJJ. On success it shows its toast and
                // leaves by the same role-based route as the urge branch.
                if (submitResultJson.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                    if (spname.equals("为企服务办")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (userRole.equals("区直部门")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if (!spname.equals("为企服务办") && !userRole.equals("区直部门")) {
                        Intent intent1 = new Intent();
                        intent1.setClass(DB_SQHF_XQ.this, GOGAO_SL_GGLD.class);
                        intent1.putExtra("xmmc", "");
                        startActivity(intent1);
                        if (GOGAO_SL_GGLD.instance != null) {
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }
                }
            } else if (msg.what == 7) {
                // Code 7 is shared by cooperation and transfer. Both store their reply in json,
                // the same field detail loading uses, and success leads to the role-based route.
                if (json.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                    if (spname.equals("为企服务办")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (userRole.equals("区直部门")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if (!spname.equals("为企服务办") && !userRole.equals("区直部门")) {
                        Intent intent1 = new Intent();
                        intent1.setClass(DB_SQHF_XQ.this, GOGAO_SL_GGLD.class);
                        intent1.putExtra("xmmc", "");
                        startActivity(intent1);
                        if (GOGAO_SL_GGLD.instance != null) {
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }
                }
            } else if (msg.what == 8) {
                // Code 8 is the return request, and its result text is read from jsonth.
                if (jsonth.contains("操作成功")) {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                    finish();
                    if (spname.equals("为企服务办")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_WQFW.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        if (GOGAO_SL_WQFW.instance != null) {
                            GOGAO_SL_WQFW.instance.finish();
                        }
                    } else if (userRole.equals("区直部门")) {
                        Intent intent = new Intent();
                        intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_QZBM.class);
                        intent.putExtra("xmmc", "");
                        startActivity(intent);
                        if (GOGAO_SL_QZBM.instance != null) {
                            GOGAO_SL_QZBM.instance.finish();
                        }
                    } else if (!spname.equals("为企服务办") && !userRole.equals("区直部门")) {
                        Intent intent1 = new Intent();
                        intent1.setClass(DB_SQHF_XQ.this, GOGAO_SL_GGLD.class);
                        intent1.putExtra("xmmc", "");
                        startActivity(intent1);
                        if (GOGAO_SL_GGLD.instance != null) {
                            GOGAO_SL_GGLD.instance.finish();
                        }
                    }
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ld_sqhf3);
        // Published before any dialog can open, so onActivityResult can write the chosen
        // department through it.
        instance = this;
        // Keeps the soft keyboard hidden when the page opens, even though the page contains the
        // reply input.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //	获取登录账号信息
        spname = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("spname", "");
        // These reads must come before findview, which tests spname, jiaose and userRole to choose
        // the buttons. Each value falls back to an empty string when its key is absent.
        phone = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("phone", "");
        enterprise = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("enterprise", "");
        districtName = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("udqname", "");
        name = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("name", "");
        uid = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("uid", "");
        loginkey = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("loginkey", "");
        utype = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("utype", "");
        jiaose = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("jiaose", "");
        departmentId = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("did", "");
        userRole = this.getSharedPreferences("sdlxLogin", MODE_PRIVATE).getString("ujs", "");
        mListView = (ListViewForScrollView) findViewById(R.id.XKListView);
        // listViewAdapter is still null at this point. The list stays empty until setData installs
        // an adapter on the first successful code 1 message.
        mListView.setAdapter(listViewAdapter);
        // Item taps are routed to onItemClick, which ignores them.
        mListView.setOnItemClickListener(this);
        // findview must run before getinfo, because it reads the appeal from the intent and
        // getinfo sends that appeal's mid.
        findview();
        getinfo();
        // setDate attaches listeners to the views that findview has just looked up, so it has to
        // follow findview.
        setDate();
        initStatusBar();
        // The department list loads in parallel with the details. The two threads write different
        // fields, json4 and json, and post different codes, 4 and 1.
        getzjbm();

    }

    /**
     * Builds a fresh YB_SQHFAdapter_N over list2 and installs it. The handler passes the field
     * list, which it has just refilled.
     */
    private void setData(List<FWZX_Subbody_Bean> list2) {
        listViewAdapter = new YB_SQHFAdapter_N(this, list2);
        mListView.setAdapter(listViewAdapter);
    }

    //	催办，提交信息
    private void CBSave() {
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("appealid", appeal.getMid());
                params.put("lcontent", appeal.getMid());
                params.put("touser", replyInput.getText().toString());
                try {
                    String path = AppConfig.sqhfcb;
                    String result = UploadUtil.post(path, params, null);
                    String encoding = "UTF-8";
                    json = new String(result.getBytes("ISO-8859-1"), encoding);
                    Log.d("yin", "催办：" + json);
                    Message mesage = new Message();
                    mesage.what = 5;//提交
                    handler.sendMessage(mesage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void findview() {
        // Later requests call appeal.getMid, so a launch without a DZGG extra leaves appeal null
        // and those requests fail on their worker threads.
        appeal = (FWZX_Bean) getIntent().getSerializableExtra("DZGG");
        titleText = (TextView) findViewById(R.id.bt);
        titleText.setText("诉求回复");
        savehf = (Button) findViewById(R.id.savehf);
        save = (Button) findViewById(R.id.save);
        titleTextView = (TextView) findViewById(R.id.tbt);
        gridView = (NoScrollGridView) findViewById(R.id.gridView);
        valueText1 = (TextView) findViewById(R.id.t1_1);
        valueText2 = (TextView) findViewById(R.id.t2_1);
        valueText3 = (TextView) findViewById(R.id.t3_1);
        valueText4 = (TextView) findViewById(R.id.t4_1);
        valueText5 = (TextView) findViewById(R.id.t5_1);
        valueText6 = (TextView) findViewById(R.id.t6_1);
        valueText7 = (TextView) findViewById(R.id.t7_1);
        valueText8 = (TextView) findViewById(R.id.t8_1);
        valueText9 = (TextView) findViewById(R.id.t9_1);
        labelText1 = (TextView) findViewById(R.id.t1);
        labelText2 = (TextView) findViewById(R.id.t2);
        labelText3 = (TextView) findViewById(R.id.t3);
        labelText4 = (TextView) findViewById(R.id.t4);
        labelText5 = (TextView) findViewById(R.id.t5);
        labelText6 = (TextView) findViewById(R.id.t6);
        labelText7 = (TextView) findViewById(R.id.t7);
        labelText8 = (TextView) findViewById(R.id.t8);
        labelText9 = (TextView) findViewById(R.id.t9);
        zjButton = (TextView) findViewById(R.id.zj);
        replyInput = (EditText) findViewById(R.id.e2);
        detailRow1 = (RelativeLayout) findViewById(R.id.R1);
        detailRow2 = (RelativeLayout) findViewById(R.id.R2);
        detailRow3 = (RelativeLayout) findViewById(R.id.R3);
        detailRow4 = (RelativeLayout) findViewById(R.id.R4);
        detailRow5 = (RelativeLayout) findViewById(R.id.R5);
        detailRow6 = (RelativeLayout) findViewById(R.id.R6);
        detailRow7 = (RelativeLayout) findViewById(R.id.R7);
        detailRow8 = (RelativeLayout) findViewById(R.id.R8);
        detailRow9 = (RelativeLayout) findViewById(R.id.R9);
        zjsc = (LinearLayout) findViewById(R.id.zjsc);
        assignButton = (TextView) findViewById(R.id.cb);
        cooperateButton = (TextView) findViewById(R.id.xz);
        returnButton = (TextView) findViewById(R.id.th);
        hfnew = (TextView) findViewById(R.id.hfnew);
        // Visibility is decided by three blocks in order, and later blocks override earlier ones.
        // E.g. jiaose 1004 with any other spname and userRole shows transfer and urge here, but
        // the third block hides them again. Transfer and urge stay visible only when spname is
        // 为企服务办 and userRole is not 区直部门.
        if (spname.equals("为企服务办")||jiaose.equals("1004")) {
            zjButton.setVisibility(View.VISIBLE);
            assignButton.setVisibility(View.VISIBLE);
        }
        // The 区直部门 role gets return and the dialog reply, and loses transfer, urge and
        // cooperation, even if the first block showed them.
        if (userRole.equals("区直部门")) {
            returnButton.setVisibility(View.VISIBLE);
            hfnew.setVisibility(View.VISIBLE);
            zjButton.setVisibility(View.GONE);
            assignButton.setVisibility(View.GONE);
            cooperateButton.setVisibility(View.GONE);
        }
        // Users who are neither 为企服务办 nor 区直部门 get cooperation and the dialog reply only. Buttons
        // that no block touches keep the visibility set in the layout.
        if (!spname.equals("为企服务办") && !userRole.equals("区直部门")) {
            cooperateButton.setVisibility(View.VISIBLE);
            hfnew.setVisibility(View.VISIBLE);
            zjButton.setVisibility(View.GONE);
            assignButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);
        }

    }

    /**
     * Attaches click handlers to the reply, close, urge, dialog-reply, cooperate and return
     * buttons. Each network action starts a new thread and reports back to the handler with its
     * own message code.
     */
    private void setDate() {
        savehf.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The check is an exact comparison with the empty string, so input made only of
                // spaces is still sent.
                if (replyInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入回复内容", Toast.LENGTH_SHORT).show();
                } else {
                    HFAdd();

                }
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // There is no confirmation prompt. One tap posts the close request.
                YJJ();
            }
        });
        assignButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each action dialog inflates searchwin_new and reads its E1 field. The text is
                // read on the worker thread started from the positive button.
                final View dialogView = LayoutInflater.from(DB_SQHF_XQ.this).inflate(R.layout.searchwin_new, null);
                final EditText e1 = (EditText) dialogView.findViewById(R.id.E1);
                // The urge text is filled in as real text, not as a hint, so it is sent unchanged
                // unless the user edits it.
                e1.setText("请服务专员尽快处理解决企业提出的问题。");
                AlertDialog.Builder dialog = new AlertDialog.Builder(DB_SQHF_XQ.this);
                dialog.setView(dialogView);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread() {
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                // Urging sends the login name as adminname and the appeal's
                                // ggldname as touser. It does not send the uid, key and department
                                // that the other actions send.
                                params.put("adminname", name);
                                params.put("appealid", appeal.getMid());
                                params.put("lcontent", e1.getText().toString());
                                params.put("touser", appeal.getGgldname());
                                try {
                                    String path = AppConfig.sqhfcb;
                                    String result = UploadUtil.post(path, params, null);
                                    String encoding = "UTF-8";
                                    // ISO-8859-1 maps each char below 256 to one byte. If
                                    // UploadUtil returned the body decoded that way, this recovers
                                    // the original bytes and decodes them as UTF-8, and the
                                    // handler's success test searches the resulting text.
                                    jsoncb = new String(result.getBytes("ISO-8859-1"), encoding);
                                    Log.d("yin", "催办：" + jsoncb);
                                    Message mesage = new Message();
                                    mesage.what = 6;//提交
                                    // On an exception only the stack trace is printed and no
                                    // message is posted. The user sees no toast and stays on the
                                    // page.
                                    handler.sendMessage(mesage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });
        hfnew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogView = LayoutInflater.from(DB_SQHF_XQ.this).inflate(R.layout.searchwin_new, null);
                final EditText e1 = (EditText) dialogView.findViewById(R.id.E1);
                // The dialog input is not checked for emptiness here, unlike the reply box, and is
                // sent as typed.
                e1.setHint("请输入你的回复意见");
                AlertDialog.Builder dialog = new AlertDialog.Builder(DB_SQHF_XQ.this);
                dialog.setView(dialogView);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread() {
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("adminid", uid);
                                params.put("adminkey", loginkey);
                                params.put("admintype", "departapp");
                                params.put("did", departmentId);
                                params.put("id", appeal.getMid());
                                params.put("replaycontent", e1.getText().toString());
                                try {
                                    // Same endpoint and parameters as HFAdd, except that the text
                                    // comes from the dialog. Success is therefore handled by code
                                    // 2, which clears the box and reloads the details.
                                    String path = AppConfig.sqhfhf;
                                    String result = UploadUtil.post(path, params, null);
                                    String encoding = "UTF-8";
                                    json2 = new String(result.getBytes("ISO-8859-1"), encoding);
                                    Log.d("yin", "回复：" + json2);
                                    Message mesage = new Message();
                                    mesage.what = 2;//提交回复
                                    handler.sendMessage(mesage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });
        cooperateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final View dialogView = LayoutInflater.from(DB_SQHF_XQ.this).inflate(R.layout.searchwin_new, null);
                final EditText e1 = (EditText) dialogView.findViewById(R.id.E1);
                e1.setHint("请输入内容");
                AlertDialog.Builder dialog = new AlertDialog.Builder(DB_SQHF_XQ.this);
                dialog.setView(dialogView);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread() {
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("id", appeal.getMid());
                                params.put("replaycontent", e1.getText().toString());
                                params.put("did", departmentId);
                                params.put("adminid", uid);
                                params.put("adminkey", loginkey);
                                params.put("admintype", "departapp");
                                try {
                                    String path = AppConfig.xiezu;
                                    String result = UploadUtil.post(path, params, null);
                                    String encoding = "UTF-8";
                                    json = new String(result.getBytes("ISO-8859-1"), encoding);
                                    // The logged copy omits adminkey, so the login key is left out
                                    // of the log line while the request itself still carries it.
                                    Map<String, String> logParams = new HashMap<String, String>(params);
                                    logParams.remove("adminkey");
                                    Log.d("yin", "协助：" + logParams);
                                    Message mesage = new Message();
                                    // Code 7 is also posted by the transfer request in
                                    // onActivityResult, so both actions share one success toast
                                    // and route.
                                    mesage.what = 7;
                                    handler.sendMessage(mesage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });
        returnButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final View dialogView = LayoutInflater.from(DB_SQHF_XQ.this).inflate(R.layout.searchwin_new, null);
                final EditText e1 = (EditText) dialogView.findViewById(R.id.E1);
                e1.setHint("请输入内容");
                AlertDialog.Builder dialog = new AlertDialog.Builder(DB_SQHF_XQ.this);
                dialog.setView(dialogView);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread() {
                            public void run() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("adminid", uid);
                                params.put("adminkey", loginkey);
                                params.put("admintype", "departapp");
                                params.put("id", appeal.getMid());
                                params.put("replaycontent", e1.getText().toString());
                                params.put("did", departmentId);

                                try {
                                    // THUIH receives the return request. Its reply goes to jsonth
                                    // and is reported with code 8.
                                    String path = AppConfig.THUIH;
                                    String result = UploadUtil.post(path, params, null);
                                    String encoding = "UTF-8";
                                    jsonth = new String(result.getBytes("ISO-8859-1"), encoding);
                                    Map<String, String> logParams = new HashMap<String, String>(params);
                                    logParams.remove("adminkey");
                                    Log.d("yin", "退回：" + logParams);
                                    Message mesage = new Message();
                                    mesage.what = 8;//提交
                                    handler.sendMessage(mesage);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }

                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                dialog.show();
            }
        });
    }

    //投诉转交
    private void ZJSave() {
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("bmid", departmentId);
                params.put("id", appeal.getMid());
                params.put("zjbm", replyInput.getText().toString());
                try {
                    String path = AppConfig.sqhfzjry;
                    String result = UploadUtil.post(path, params, null);
                    String encoding = "UTF-8";
                    json = new String(result.getBytes("ISO-8859-1"), encoding);
                    Log.d("yin", "服务专线2：" + json);
                    Message mesage = new Message();
                    mesage.what = 5;//提交
                    handler.sendMessage(mesage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //部门目录
    private void getzjbm() {
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                // admintype is userapp here, while the other requests in this class send
                // departapp.
                params.put("acid", "");
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "userapp");
                try {
                    String path = AppConfig.sqhfzjry;
                    String result = UploadUtil.post(path, params, null);
                    String encoding = "UTF-8";
                    json4 = new String(result.getBytes("ISO-8859-1"), encoding);
                    Log.d("yin", "服务专线2：" + json4);
                    JsonParser parser = new JsonParser();//创建一个解析器
                    // Expects a JSON object with a body array, and Gson maps each element to a
                    // ZJBM_Bean. If body is absent, getAsJsonArray returns null, the loop throws,
                    // and code 4 is never posted.
                    JsonObject jsonObject = parser.parse(json4).getAsJsonObject();
                    JsonArray jsonArray = jsonObject.getAsJsonArray("body");
                    Gson gson = new Gson();
                    for (JsonElement item : jsonArray) {
                        // An anonymous TypeToken subclass supplies the target type. For a plain
                        // class like ZJBM_Bean this gives the same result as passing the class
                        // itself.
                        ZJBM_Bean obj = gson.fromJson(item, new TypeToken<ZJBM_Bean>() {
                        }.getType());
                        listzjbm.add(obj);
                    }
                    Message mesage = new Message();
                    mesage.what = 4;//部门列表
                    handler.sendMessage(mesage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    //回复
    private void HFAdd() {
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                params.put("did", departmentId);
                params.put("id", appeal.getMid());
                // The reply text is read when the thread runs. The click handler has already
                // checked that it is not empty.
                params.put("replaycontent", replyInput.getText().toString());
                try {
                    String path = AppConfig.sqhfhf;
                    String result = UploadUtil.post(path, params, null);
                    String encoding = "UTF-8";
                    json2 = new String(result.getBytes("ISO-8859-1"), encoding);
                    Log.d("yin", "回复：" + json2);
                    Message mesage = new Message();
                    mesage.what = 2;//提交
                    handler.sendMessage(mesage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    //标记为已解决
    private void YJJ() {
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                // This endpoint takes the appeal id under mid, as the detail request does. Reply,
                // cooperation and return send it under id instead.
                params.put("mid", appeal.getMid());
                params.put("zt", "1");
                try {
                    String path = AppConfig.sqhfjj;
                    String result = UploadUtil.post(path, params, null);
                    String encoding = "UTF-8";
                    submitResultJson = new String(result.getBytes("ISO-8859-1"), encoding);
                    Log.d("yin", "回复：" + submitResultJson);
                    Message mesage = new Message();
                    // Code 5 reads submitResultJson, which this thread has just written.
                    mesage.what = 5;//提交
                    handler.sendMessage(mesage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //获取诉求详情
    private void getinfo() {
        // The loading dialog is closed only by code 1. If the request or parsing throws, code 1
        // is still posted with an empty json, so the dialog closes although it is not cancelable.
        dialog1 = new LoadingDialog.Builder(this).setMessage("加载中...").setCancelable(false).create();
        dialog1.show();
        new Thread() {
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("adminid", uid);
                params.put("adminkey", loginkey);
                params.put("admintype", "departapp");
                // Identifies the appeal by the mid of the bean passed in the intent.
                params.put("mid", appeal.getMid());
                try {
                    String path = AppConfig.fwzxsqxq;
                    String result = UploadUtil.post(path, params, null);
                    String encoding = "UTF-8";
                    json = new String(result.getBytes("ISO-8859-1"), encoding);
                    Log.d("yin", "诉求详情：" + json);
                    // Parsed here only to extract the subbody replies. The handler parses json
                    // again for the body fields.
                    FWZX_Bean_N j = JSONObject.parseObject(json, FWZX_Bean_N.class);
                    List<FWZX_Subbody_Bean> bodylist = j.getSubbody();
                    // The copy throws, as the append did, when the response has no subbody.
                    Message message = new Message();
                    message.what = 1;//返回信息
                    // The copy is handed to the main thread through obj, so the handler never
                    // works on the parser's own list.
                    message.obj = new ArrayList<FWZX_Subbody_Bean>(bodylist);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();

    }


    @SuppressLint("InlinedApi")
    private void initStatusBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API level 23 onward. Older devices keep
        // their default status bar and colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 23表示的是6.0
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置状态栏深色字体
            StatusBarUtils.setStatusBarColor(this, R.color.btground);//设置状态栏背景色
        }

    }

    /**
     * 返回按钮单击事件
     *
     * @param view
     */
    public void bt_back(View view) {
        // Title-bar back: it finishes without the role-based reopen that the hardware back key
        // performs. Instead it asks DHF_list and YHF_list to refresh when their instance field is
        // not null.
        finish();
        if (DHF_list.instance != null) {
            DHF_list.instance.onRefresh();
        }
        if (YHF_list.instance != null) {
            YHF_list.instance.onRefresh();

        }
    }


    /**
     * Required by IXListViewListener. Pull-to-refresh and load-more do nothing on this page.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ZJBMList launch wired in code 4 uses request 8. Result 30 is taken as a
        // department choice, and other results are ignored.
        if (requestCode == 8 && resultCode == 30) {
            // The picked department's name arrives in the bmname extra and its id in the uid
            // extra. bm then appears in the confirmation prompt and is sent as zjbm.
            instance.setBm(data.getStringExtra("bmname"));
            instance.setBmid(data.getStringExtra("uid"));
            Builder dia = new AlertDialog.Builder(
                    DB_SQHF_XQ.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dia.setMessage("确认转到" + bm + "吗？");
            dia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            // Transfer takes two steps. Confirming the department opens a second dialog whose text
            // is sent as yj together with bmid and bm.
            dia.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    final View dialogView = LayoutInflater.from(DB_SQHF_XQ.this).inflate(R.layout.searchwin_new, null);
                    final EditText e1 = (EditText) dialogView.findViewById(R.id.E1);
                    e1.setHint("请输入内容");
                    Builder dialog = new Builder(DB_SQHF_XQ.this);
                    dialog.setView(dialogView);
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            new Thread() {
                                public void run() {
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("adminid", uid);
                                    params.put("adminkey", loginkey);
                                    params.put("admintype", "departapp");
                                    params.put("bmid", bmid);
                                    params.put("id", appeal.getMid());
                                    params.put("zjbm", bm);
                                    params.put("yj", e1.getText().toString());
                                    try {
                                        String path = AppConfig.sqhfzj;
                                        String result = UploadUtil.post(path, params, null);
                                        String encoding = "UTF-8";
                                        // The result is written to json, the field the code 7
                                        // branch tests.
                                        json = new String(result.getBytes("ISO-8859-1"), encoding);
                                        Log.d("yin", "转交：" + json);
                                        Map<String, String> logParams = new HashMap<String, String>(params);
                                        logParams.remove("adminkey");
                                        Log.d("yin", "转交：" + logParams);
                                        Message mesage = new Message();
                                        mesage.what = 7;//提交
                                        handler.sendMessage(mesage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                        }

                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialog.show();

                }
            }).show();
        }
    }


    // 监听返回键，返回时重新显示数据
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 handles only the first event of a held key, so holding back does not
        // launch the list screen again and again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            // Same three-way role route as the handler's success branches, so exactly one list
            // screen is started.
            if (spname.equals("为企服务办")) {
                Intent intent = new Intent();
                intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_WQFW.class);
                intent.putExtra("xmmc", "");
                startActivity(intent);
                if (GOGAO_SL_WQFW.instance != null) {
                    GOGAO_SL_WQFW.instance.finish();
                }
            } else if (userRole.equals("区直部门")) {
                Intent intent = new Intent();
                intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_QZBM.class);
                intent.putExtra("xmmc", "");
                startActivity(intent);
                if (GOGAO_SL_QZBM.instance != null) {
                    GOGAO_SL_QZBM.instance.finish();
                }
            } else if (!spname.equals("为企服务办") && !userRole.equals("区直部门")) {
                Intent intent = new Intent();
                intent.setClass(DB_SQHF_XQ.this, GOGAO_SL_GGLD.class);
                intent.putExtra("xmmc", "");
                startActivity(intent);
                if (GOGAO_SL_GGLD.instance != null) {
                    GOGAO_SL_GGLD.instance.finish();
                }
            }

        }
        return false;
    }

    public String getBm() {
        return bm;
    }

    /**
     * Written from onActivityResult. bm starts as an empty string until a department is chosen.
     */
    public void setBm(String bm) {
        this.bm = bm;
    }

    public String getBmid() {
        return bmid;
    }

    public void setBmid(String bmid) {
        this.bmid = bmid;
    }

    public String getBmname() {
        return bmname;
    }

    public void setBmname(String bmname) {
        this.bmname = bmname;
    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        if (urls2[position].contains(".mp4")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("" + urls2[position]), "video/*");
            startActivity(intent);
        } else {
            // Builds the image list without videos, so the pager shows only pictures. For [A.jpg,
            // B.mp4, C.jpg] the joined text is "A.jpg,C.jpg,".
            String images11 = "";
            for (int i = 0; i < urls2.length; i++) {
                if (!urls2[i].contains(".mp4")) {
                    images11 = images11 + urls2[i] + ",";
                }
            }
            String[] Images11;
            // split drops the trailing empty piece, so the example gives two images. A URL that
            // itself contains a comma would be cut into separate entries here.
            Images11 = images11.split(",");
            int index = 0;

            // The tapped URL is looked up again in the filtered list. In the example, position 2
            // maps to index 1. The loop does not stop early, so a repeated URL resolves to its
            // last occurrence.
            for (int i = 0; i < Images11.length; i++) {
                if (Images11[i]
                        .equals(urls2[position])) {
                    index = i;

                }


            }
            Intent intent = new Intent(DB_SQHF_XQ.this,
                    ImagePagerActivity.class);
            // ImagePagerActivity receives the filtered URL array under image_urls and the start
            // position under image_index.
            intent.putExtra("image_urls", Images11);
            intent.putExtra("image_index", index);
            startActivity(intent);
        }
    }


    /**
     * Registered on the reply list in onCreate. Taps on reply rows are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }
}
