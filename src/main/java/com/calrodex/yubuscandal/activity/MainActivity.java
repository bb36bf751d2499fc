/*
 * Hosts a five-tab bottom menu that swaps one fragment into the main container, and fetches
 * app-wide settings from the server at startup. onCreate shows a push dialog when no "push"
 * preference is stored. It then calls init to bind the menu views and click handlers,
 * menuSetting(0) to open the first tab, and appSettingRequest to load the user count, notice,
 * banner and ad data. That response fills shared lists in Global. menuSetting later reads those
 * lists to decide whether to show a per-tab ad dialog, so until the response arrives the list is
 * empty and switching tabs shows no ad.
 */
package com.calrodex.yubuscandal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrodex.yubuscandal.R;
import com.calrodex.yubuscandal.common.DataController;
import com.calrodex.yubuscandal.common.Dictionary;
import com.calrodex.yubuscandal.common.Global;
import com.calrodex.yubuscandal.common.Util;
import com.calrodex.yubuscandal.dialog.DialogNotice;
import com.calrodex.yubuscandal.dialog.DialogPush;
import com.calrodex.yubuscandal.fragment.BestFragment;
import com.calrodex.yubuscandal.fragment.ChargeFragment;
import com.calrodex.yubuscandal.fragment.ChatFragment;
import com.calrodex.yubuscandal.fragment.LoungeFragment;
import com.calrodex.yubuscandal.fragment.SettingFragment;
import com.calrodex.yubuscandal.volley.ErrorListener;
import com.calrodex.yubuscandal.volley.SuccessListener;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {



    //GETINTENT
    private Intent getIntent;
    /**
     * Value of the "join" extra, read once in onCreate and later compared with "true" to decide
     * whether the settings response may open the notice dialog.
     */
    private String join;
    //CONTROL
    private TextView txtTopTitle ,txtTopUser;
    /**
     * The three arrays are parallel: slot i of each holds the container, icon and label of tab i,
     * and llMenu's length of 5 drives the loops in init and menuSetting.
     */
    private LinearLayout[] llMenu = new LinearLayout[5];
    private ImageView[] imgMenu = new ImageView[5];
    private TextView[] txtMenu = new TextView[5];

    //VAR
    private int mUser = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getIntent = getIntent();
        join = getIntent.getStringExtra("join");

        // The dialog appears only when nothing is saved under "push", and setCancelable(false)
        // keeps the back key or an outside tap from dismissing it.
        if(Util.loadSharedPreferences(getApplicationContext(), "push") == null){
            DialogPush dialogPush = new DialogPush(MainActivity.this);
            dialogPush.setCancelable(false);
            dialogPush.show();
        }
        // init must run before menuSetting, because menuSetting touches imgMenu, txtMenu and
        // txtTopTitle, which init fills.
        init();
        menuSetting(0);
        appSettingRequest();
    }
    public void init(){
        txtTopTitle = findViewById(R.id.txt_main_top_title);
        txtTopUser = findViewById(R.id.txt_main_top_user);

        llMenu[0] = findViewById(R.id.ll_main_menu_1);
        llMenu[1] = findViewById(R.id.ll_main_menu_2);
        llMenu[2] = findViewById(R.id.ll_main_menu_3);
        llMenu[3] = findViewById(R.id.ll_main_menu_4);
        llMenu[4] = findViewById(R.id.ll_main_menu_5);

        imgMenu[0] = findViewById(R.id.img_main_menu_1);
        imgMenu[1] = findViewById(R.id.img_main_menu_2);
        imgMenu[2] = findViewById(R.id.img_main_menu_3);
        imgMenu[3] = findViewById(R.id.img_main_menu_4);
        imgMenu[4] = findViewById(R.id.img_main_menu_5);

        txtMenu[0] = findViewById(R.id.txt_main_menu_1);
        txtMenu[1] = findViewById(R.id.txt_main_menu_2);
        txtMenu[2] = findViewById(R.id.txt_main_menu_3);
        txtMenu[3] = findViewById(R.id.txt_main_menu_4);
        txtMenu[4] = findViewById(R.id.txt_main_menu_5);

        // Each pass copies i into the final local index so the anonymous listener can capture it;
        // each tab then calls menuSetting with its own position, 0 to 4.
        for (int i = 0; i < llMenu.length; i++) {
            final int index = i;
            llMenu[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuSetting(index);
                }
            });
        }
    }

    /**
     * Switches to tab index. It may first show that tab's ad, then marks only that tab's icon
     * selected and gives its label the selected color, then sets the title and replaces the
     * fragment in main_fragment. An index outside 0..4 leaves every tab unselected and replaces no
     * fragment.
     */
    public void menuSetting(int index){
        // The ad check runs only once the settings response has filled Global.menuList;
        // menuAdDialog indexes that list by tab position, so it expects the entries in tab order.
        if(Global.menuList.size() > 0){
            menuAdDialog(index);
        }
        for (int i = 0; i < llMenu.length; i++) {
            if(index == i){
                imgMenu[i].setSelected(true);
                txtMenu[i].setTextColor(getApplicationContext().getResources().getColor(R.color.main_menu_text_sel));
            }else{
                imgMenu[i].setSelected(false);
                txtMenu[i].setTextColor(getApplicationContext().getResources().getColor(R.color.main_menu_text));
            }
        }
        if(index == 0){
            txtTopTitle.setText("라운지");
            // commitAllowingStateLoss lets the replace go through even after state has been saved,
            // with the risk that this change is not restored later. Each switch builds a new
            // fragment, so a tab is rebuilt rather than reused.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,new LoungeFragment()).commitAllowingStateLoss();

        }else if(index == 1){
            txtTopTitle.setText("메시지");
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,new ChatFragment()).commitAllowingStateLoss();
        }else if(index == 2){
            txtTopTitle.setText("베스트");
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,new BestFragment()).commitAllowingStateLoss();
        }else if(index == 3){
            txtTopTitle.setText("무료충전");
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,new ChargeFragment()).commitAllowingStateLoss();
        }else if(index == 4){
            txtTopTitle.setText("더보기");
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment,new SettingFragment()).commitAllowingStateLoss();
        }
    }

    /**
     * Requests app settings through DataController and applies them on success; the error listener
     * is empty, so on failure the label and the Global values keep what they had.
     */
    public void appSettingRequest(){
        DataController.AppSettingRequest(getApplicationContext(), new SuccessListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // A missing or mistyped key throws JSONException, which the empty catch absorbs,
                // and every step after it is skipped; for example, an absent ad_list leaves
                // Global.adList cleared and empty.
                try {
                    mUser = object.getInt("user");

                    Random rand = new Random();
                    // nextInt(30) gives 0..29; even draws are added and odd ones subtracted, so a
                    // server count of 100 shows 112 for a draw of 12 and 93 for a draw of 7.
                    int i = rand.nextInt(30);

                    if((i % 2) == 0){
                        mUser += i;
                    }else{
                        mUser -= i;
                    }
                    txtTopUser.setText("접속자 "+mUser+"명");


                    // The notice dialog needs both a "join" extra equal to "true" and a
                    // notice_state of 1.
                    if(join.equals("true") && object.getInt("notice_state") ==  1){
                        DialogNotice dialogNotice = new DialogNotice(MainActivity.this,object.getString("notice_img"),object.getString("notice_url"));
                        dialogNotice.show();
                    }
                    // The banner and charge values go into Global for other screens to read.
                    Global.BANNER_IMG = object.getString("banner_img");
                    Global.BANNER_URL = object.getString("banner_url");
                    Global.CHARGE_IMG = object.getString("charge_img");

                    // Both lists are cleared before refilling, so a repeated response replaces the
                    // entries rather than appending to them.
                    Global.menuList.clear();
                    for (int i2= 0; i2< object.getJSONArray("menu_list").length(); i2++){
                        Dictionary dic = new Dictionary();
                        dic.addString("image",object.getJSONArray("menu_list").getJSONObject(i2).getString("image"));
                        dic.addString("url",object.getJSONArray("menu_list").getJSONObject(i2).getString("url"));
                        // "persent" is stored as a string here and read back with getInt in
                        // menuAdDialog.
                        dic.addString("persent",object.getJSONArray("menu_list").getJSONObject(i2).getString("persent"));
                        Global.menuList.add(dic);
                    }
                    Global.adList.clear();
                    for (int i2= 0; i2< object.getJSONArray("ad_list").length(); i2++){
                        Dictionary dic = new Dictionary();
                        dic.addString("image",object.getJSONArray("ad_list").getJSONObject(i2).getString("image"));
                        dic.addString("url",object.getJSONArray("ad_list").getJSONObject(i2).getString("url"));
                        Global.adList.add(dic);
                    }
                } catch (JSONException e) {

                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(String msg) {

            }
        });
    }

    /**
     * Shows the tab's ad with a chance of persent percent. nextInt(100) yields 0..99 and the
     * dialog opens when the draw is below persent, so persent 30 opens it on 30 of 100 values, 0
     * never opens it, and 100 or more always does.
     */
    public void menuAdDialog(int index){
        Random rand = new Random();
        int i = rand.nextInt(100);

        if(i < Global.menuList.get(index).getInt("persent")){
            DialogNotice dialogNotice = new DialogNotice(MainActivity.this,Global.menuList.get(index).getString("image"),Global.menuList.get(index).getString("url"));
            dialogNotice.show();
        }
    }


}
