/*
 * Routes purchases through the Utils singleton. init only fills a static table from product names
 * to three-digit pay codes and marks the payer ready. pay looks up the code, starts OBilling and
 * asks Utils to pay, and Utils reports back through PayResult. PayResult turns flag 1, 2 or 3 into
 * success, failure or cancel on the PayCallback, and treats any other flag as a failure.
 */
package com.talrenor.payer;

import android.app.Activity;

import com.lylib.OBilling;
import com.unicom.dcLoader.Utils;
import com.talrenor.ipay.AbstractPay;
import com.talrenor.ipay.PayCallback;

import java.util.HashMap;

/**
 * 联通SDK接口
 *
 */
public class WoshopPay extends AbstractPay implements Utils.UnipayPayResultListener{
    /**
     * 物点code 映射表
     */
    private static HashMap<String, String> payCodeMap = new HashMap<String, String>();
    @Override
    public void init(Activity activity, PayCallback pcb) {
        super.init(activity, pcb);
        // The two arrays are paired by index, so "skin" maps to "002" and "revive_1" to "011". A
        // product missing from the table sends a null pay code.
        String[] gidArray = {"jinbi","skin","prop","skin1","skin2","Golds001","Golds002","Golds003","Golds004","revive","revive_1","onejiao"};
        String[] goodIdArray = {"001","002","003","004","005","006","007","008","009","010","011","012"};
        for(int i=0;i<gidArray.length;i++){
            payCodeMap.put(gidArray[i], goodIdArray[i]);
        }
        // No SDK is initialised here, so payMethod and initFinish are always set, unlike the other
        // payers.
        payMethod = "woshop";
        initFinish = true;
    }

    @Override
    public void pay(String product) {
        super.pay(product);
        try{
            paycode = payCodeMap.get(product);
        }catch(Exception e2){}
        
        // Any exception from getInstances, startBilling or pay is reported as a failure.
        try {
            Utils instances = Utils.getInstances();
            OBilling.startBilling(activity);
            instances.pay(activity, paycode, this);
        } catch (Exception e) {
            // A local exception is fed into PayResult with flag 2, so it takes the same failure
            // path as an SDK-reported failure. PayResult ignores arg2 and the exception message.
            PayResult(paycode, 2, 0, e.getMessage());
        }
    }
    
    @Override
    public void PayResult(String paycode, int flag, int arg2, String arg3) {
        // payRet first holds the raw flag, and every case then overwrites it. For example, flag 3
        // ends as "0" and an unknown flag such as 5 ends as "2".
        payRet = String.valueOf(flag);
        String msg = "";
        switch (flag){
        case 1 : msg = "购买道具成功"; 
                 payRet = "1";
                 payMsg = "buy success";
                 pcb.sucBack(product,msg);
                 break;
        case 2 : msg = "购买道具失败";
                 payRet = "2";
                 payMsg = "buy fail";
                 pcb.failBack(product,msg);
                 break;
        case 3 : msg = "购买道具取消";
                 payRet = "0";
                 payMsg = "buy cancel";
                 pcb.cancelBack(product,msg);
                 break;
        // An unrecognised flag still calls failBack, so the game always gets exactly one callback
        // per result.
        default : msg = "支付结果未知"; 
                  payRet = "2";
                  payMsg = "buy result unknow";
                  pcb.failBack(product,msg);
                  break;
        }
    }
}
