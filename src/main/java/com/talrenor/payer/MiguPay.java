/*
 * Routes purchases through GameInterface. init fills a static table from product names to
 * three-digit billing indexes and initialises OBilling and GameInterface. pay turns a product into
 * its index and a flag read from flagMap, then calls doBilling. GameInterface reports back through
 * onResult, which maps the result code to payRet "1", "2" or "0". onResult also fills payMsg with
 * the billing index followed by a status and calls the matching PayCallback method with the
 * product field. exitGame hands the exit prompt to GameInterface and finishes the activity only on
 * confirm.
 */
package com.talrenor.payer;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;
import com.talrenor.ipay.AbstractPay;
import com.talrenor.ipay.PayCallback;

import java.util.HashMap;

/**
 * 咪咕SDK接口
 *
 */
public class MiguPay extends AbstractPay implements GameInterface.IPayCallback{
    /**
     * 物点code 映射表
     */
    private static HashMap<String, String> payCodeMap = new HashMap<String, String>();

    @Override
    public void init(Activity activity, PayCallback pcb) {
        super.init(activity, pcb);
        // The two arrays are paired by index, so "jinbi" becomes "001" and "onejiao" becomes
        // "012". An unmapped product leaves paycode null.
        String[] gidArray = {"jinbi","skin","prop","skin1","skin2","Golds001","Golds002","Golds003","Golds004","revive","revive_1","onejiao"};
        String[] goodIdArray = {"001","002","003","004","005","006","007","008","009","010","011","012"};
        for(int i=0;i<gidArray.length;i++){
            payCodeMap.put(gidArray[i], goodIdArray[i]);
        }
        // OBilling is initialised before GameInterface here. initFinish is set only if neither
        // throws, otherwise payMethod becomes "migu".
        try{
            OBilling.init(activity);
            GameInterface.initializeApp(activity);
            initFinish = true;
        }catch(Exception e){
            payMethod = "migu";
        }
    }
    
    @Override
    public void pay(String product) {
        super.pay(product);
        try{
            paycode = payCodeMap.get(product);
        }catch(Exception e2){}
        
        // flag starts true and becomes false only when flagMap holds "0" for this product. A
        // missing entry throws NullPointerException inside the try, so flag stays true.
        boolean flag = true;
        try{
            if(flagMap.get(product).equals("0")){
                flag = false;
            }
        }catch(Exception e){}
        
        // Unlike the other payers, this call is not wrapped in a try. An exception from
        // startBilling or doBilling therefore reaches the caller of pay and no PayCallback method
        // runs.
        OBilling.startBilling(activity);
        GameInterface.doBilling(activity, true, flag, paycode, null, this);
    }
    
    @Override
    public void onResult(int resultCode, String billingIndex, Object obj) {
        // OBilling.rc gets the raw result code and index before any branching, so it sees every
        // outcome, including timeouts.
        OBilling.rc(resultCode, billingIndex);
        String msg = "";
        switch(resultCode){
        // Code 1 counts as success unless obj reads "10", which is reported as an SMS timeout
        // failure. For example, resultCode 1 with obj "10" and index "003" gives payMsg "003buy
        // timeout", with no space.
        case 1 : if("10".equals(obj.toString())){
                     msg = "短信计费超时";
                     payRet = "2";
                     payMsg = billingIndex+"buy timeout";
                     pcb.failBack(product,msg);
                 }else{
                     msg = "购买道具：["+billingIndex+"] 成功！";
                     payRet = "1";
                     payMsg = billingIndex+"buy success";
                     pcb.sucBack(product,msg);
                 }
             break;
        case 2 : payRet = "2";
                 msg = "购买道具：["+billingIndex+"] 失败！";
                 payMsg = billingIndex+"buy fail";
                 pcb.failBack(product,msg);
             break;
        // Every code other than 1 and 2 is treated as a cancel and reported through cancelBack.
        default : payRet = "0";
                  msg = "购买道具：["+billingIndex+"] 取消！";
                  payMsg = billingIndex+"buy cancel";
                  pcb.cancelBack(product,msg);
             break;
        }
    }
    
    @Override
    public void exitGame(final Activity act) {
        // Only onConfirmExit finishes the activity. onCancelExit leaves the game running.
        GameInterface.exit(act, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                // 按确认后关闭游戏
                act.finish();
            }

            @Override
            public void onCancelExit() {
                
            }
        });
    }
}
