/*
 * Routes in-game purchases through EgamePay. init fills a static table from product names to tool
 * aliases and starts EgamePay and OBilling. pay looks up the alias and asks EgamePay to bill it
 * with sms priority, and EgamePay then calls back into paySuccess, payFailed or payCancel. Each
 * callback sets payRet to "1", "2" or "0", sets payMsg, and passes a Chinese message with the
 * product field to the PayCallback given to init. exitGame shows the EgamePay exit dialog and
 * finishes the activity only on confirm.
 */
package com.talrenor.payer;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.lylib.OBilling;
import com.talrenor.ipay.AbstractPay;
import com.talrenor.ipay.PayCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * e游 SDK 接口
 *
 */
public class AgamePay extends AbstractPay implements EgamePayListener {
    
    /**
     * 物点code 映射表
     */
    private static HashMap<String, String> payCodeMap = new HashMap<String, String>();
    
    @Override
    public void init(Activity activity, PayCallback pcb) {
        super.init(activity, pcb);
        // The two arrays are paired by index, so "jinbi" maps to "TOOL1" and "onejiao" to
        // "TOOL1112". They must keep the same order. If the first array is longer than the second,
        // the loop throws ArrayIndexOutOfBoundsException.
        String[] gidArray = {"jinbi","skin","prop","skin1","skin2","Golds001","Golds002","Golds003","Golds004","revive","revive_1","onejiao"};
        String[] goodIdArray = {"TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6","TOOL7","TOOL8","TOOL9","TOOL10","TOOL11","TOOL1112"};
        // The map is static, so calling init again puts the same pairs and only overwrites
        // existing entries.
        for(int i=0;i<gidArray.length;i++){
            payCodeMap.put(gidArray[i], goodIdArray[i]);
        }
        
        // initFinish is set only if both SDK inits return normally. On an exception payMethod
        // records "egame" instead.
        try{
            EgamePay.init(activity);
            OBilling.init(activity);
            initFinish = true;
        }catch(Exception e){
            payMethod = "egame";
        }
    }

    @Override
    public void pay(String product) {
        super.pay(product);
        try{
            // A product missing from the table leaves paycode null, and that null is sent as
            // toolsAlias.
            paycode = payCodeMap.get(product);
        }catch(Exception e2){}
        
        final HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias",paycode);
        payParams.put("priority", "sms");
        // startBilling runs before EgamePay.pay. An exception from either is reported as a failure.
        try{
            OBilling.startBilling(activity);
            EgamePay.pay(activity, payParams, this);
        } catch (Exception e) {
            // A local failure goes through the same payFailed path that EgamePay uses, with -1 as
            // the error code. payFailed does not read that code.
            payFailed(payParams, -1);
        }
    }

    @Override
    public void payCancel(Map<String, String> params) {
        payRet = "0";
        String msg = "购买道具取消";
        payMsg = "buy cancel";
        pcb.cancelBack(product,msg);
    }

    @Override
    public void payFailed(Map<String, String> params, int errorCode) {
        payRet = "2";
        String msg = "购买道具失败";
        payMsg = "buy fail";
        pcb.failBack(product,msg);
    }

    @Override
    public void paySuccess(Map<String, String> params) {
        payRet = "1";
        String msg = "购买道具成功";
        payMsg = "buy success";
        pcb.sucBack(product,msg);
    }

    @Override
    public void exitGame(final Activity act) {
        // act is final so the anonymous listener can finish it. cancel does nothing, so the game
        // keeps running.
        EgamePay.exit(act, new EgameExitListener() {
            
            @Override
            public void exit() {
                // 退出应用
                act.finish();
            }
            
            @Override
            public void cancel() {
                
            }
        });
    }
}
