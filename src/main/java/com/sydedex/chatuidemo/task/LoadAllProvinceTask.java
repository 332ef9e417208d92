/*
 * Runs on its own thread to download a province list, then fetches each province's cities in turn.
 * It reports to the Handler in three stages: GROUP with the list, what 2 after each province, and
 * a final SUCCESS or FAIL. The list object sent with GROUP is the same one whose provinces later
 * receive their cities.
 */
package com.sydedex.chatuidemo.task;

import android.os.Handler;
import android.os.Message;

import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.utils.HttpTool;
import com.sydedex.chatuidemo.utils.JsonTool;

import java.util.List;

public class LoadAllProvinceTask extends Thread {

    private String url;

    public static final int SUCCESS = 0;

    public static final int UPDATE = 2;

    public static final int FAIL = -1;

    public static final int GROUP = 3;

    private Handler handler;

    public LoadAllProvinceTask(String url, Handler handler) {
        super();
        this.url = url;
        this.handler = handler;
    }


    @Override
    public void run() {
        super.run();
        // This fetch and parse happen outside the try, so an exception here ends the thread
        // without any final message.
        String jsonString = HttpTool.getJsonFromTXTUrl(url, "utf-8");// 获取所有地址Json
        List<Province> provinces = JsonTool.getProvinces(jsonString);
        Message msg = Message.obtain();
        msg.what = GROUP;
        msg.obj = provinces;
        handler.sendMessage(msg);
        // Obtained before the loop so the finally block always sends it; on failure its what is
        // set to FAIL, with a null obj.
        Message message = Message.obtain();
        try {
            for (Province province : provinces) {
                String citysJson = HttpTool.getJsonFromTXTUrl("http://region-api.example/region/"
                        + province.getCode() + ".json", "utf-8");// 根据地址id获取城市
                List<Citiy> citiys = JsonTool.getCitiys(citysJson);
                province.setCitiys(citiys);
                // Value 2 matches UPDATE; with three provinces the Handler gets three of these
                // before the final message.
                handler.sendEmptyMessage(2);
            }
            message.what = SUCCESS;
            message.obj = provinces;
        } catch (Exception e) {
            e.printStackTrace();
            message.what = FAIL;

        } finally {
            handler.sendMessage(message);
        }

    }


}
