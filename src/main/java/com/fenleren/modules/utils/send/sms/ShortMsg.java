/*
 * Sends a notice to a cached contact's mobile through the Taobao Aliqin API, either as a templated
 * SMS or as a text-to-speech call. sendMsg returns true only when the API call completes without
 * ApiException. It returns false when the global SMS switch is off, the receiver id or mobile is
 * empty, the type is neither "sms" nor "voice", or the call throws.
 */
package com.fenleren.modules.utils.send.sms;

import com.fenleren.modules.utils.cache.CacheManagerDDF;
import com.google.gson.Gson;
import com.powerdq.comm.util.AppConstants;
import com.powerdq.comm.util.EmptyUtil;
import com.powerdq.entity.repository.ValidateMsgSendDetail;
import com.powerdq.entity.system.ContactMethod;
import com.taobao.api.ApiException;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.TaobaoClient;
import com.taobao.api.request.AlibabaAliqinFcSmsNumSendRequest;
import com.taobao.api.request.AlibabaAliqinFcTtsNumSinglecallRequest;
import com.taobao.api.response.AlibabaAliqinFcSmsNumSendResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShortMsg {
	private static Logger logger = LoggerFactory.getLogger(ShortMsg.class);
	
	public static void main(String[] args){
	}
	
	public static boolean sendMsg(ValidateMsgSendDetail msg,String type){
		if(!AppConstants.SMS_FLAG){                //通讯未打开
			return false;
		}
		String rid = msg.getReceiveId();
		if(!EmptyUtil.isEmpty(rid)){
			// The contact is looked up by receiver id in the "bu_contactmethod" cache region.
			ContactMethod user = CacheManagerDDF.getValuebyKey("bu_contactmethod", rid, ContactMethod.class);
			if(EmptyUtil.isEmpty(user.getMobile())){                 //联系人的手机号为空
				return false;
			}
			String mobile = user.getMobile();
			// One client, built from the shared URL, app key and secret in AppConstants, serves
			// both request kinds.
			TaobaoClient client = new DefaultTaobaoClient(AppConstants.url, AppConstants.appkey, AppConstants.secret);
			// Only "sms" takes this branch; "voice" is a call, below.
			if("sms".equals(type)){
				AlibabaAliqinFcSmsNumSendRequest req = new AlibabaAliqinFcSmsNumSendRequest();
				String mString="";
				// Long text is shortened for the template: a 20-character text becomes its first
				// 13 characters plus "..", which is 15 in all, while texts of 14 or 15 characters
				// pass unchanged.
				if(msg.getMsg().length()>15){
					mString = msg.getMsg().substring(0,13)+"..";
				}else{
					mString = msg.getMsg();
				}
			    req.setExtend("123456");
			    req.setSmsType("normal");
			    req.setSmsFreeSignName(AppConstants.signname);
			    // The template parameters are userName (the contact name) and funcName (the
			    // shortened text), each as a JSON string.
			    req.setSmsParamString("{\"userName\":"+new Gson().toJson(user.getContactname())+",\"funcName\":"+new Gson().toJson(mString)+"}");
			    req.setRecNum(mobile);
			    req.setSmsTemplateCode(AppConstants.smstcode);
			    // 发送请求
			    AlibabaAliqinFcSmsNumSendResponse rsp;
				try {
					rsp = client.execute(req);
					// A true result here means only that execute returned without ApiException;
					// the response body is printed, not inspected.
					System.out.println(rsp.getBody());
					logger.info(" 发送{}手机号{}短信：{}",user.getContactname(),mobile,msg.getMsg());
					return true;
				} catch (ApiException e) {
					e.printStackTrace();
					return false;
				}
			}
			if("voice".equals(type)){
				AlibabaAliqinFcTtsNumSinglecallRequest req=new AlibabaAliqinFcTtsNumSinglecallRequest();
				req.setExtend("jian");
				// The full, untruncated message text is sent as the TTS "size" parameter.
				req.setTtsParamString("{\"size\":"+new Gson().toJson(msg.getMsg())+"}");
				req.setCalledNum(mobile);
				req.setCalledShowNum(AppConstants.cllnums);
				req.setTtsCode(AppConstants.ttscode);
				try {
					client.execute(req);
					logger.info(" 发送{}手机号{}语音 数量：{}",user.getContactname(),mobile,msg.getMsg());
					return true;
				} catch (ApiException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
		
	}
}
