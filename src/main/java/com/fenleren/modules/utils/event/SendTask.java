/*
 * Dispatches a send request by channel: "sms" and "voice" go to ShortMsg.sendMsg, and "mail"
 * builds an HTML message and hands it to the asynchronous mail sender taken from the Spring
 * context. The caller fills a SendToken with type and message detail before calling execute. Any
 * other non-null type is only logged. Outcomes are not returned: the SMS result is discarded and
 * the mail outcome goes to an RMailResponder.
 */
package com.fenleren.modules.utils.event;

import com.fenleren.modules.utils.concurrent.async.AsyncToken;
import com.fenleren.modules.utils.send.mail.AsyncJavaMailSender;
import com.fenleren.modules.utils.send.sms.ShortMsg;
import com.powerdq.comm.util.DateUtil;
import com.powerdq.comm.util.SpringContextHolder;
import com.powerdq.entity.repository.ValidateMsgSendDetail;
import com.powerdq.entity.repository.ValidateResult;
import com.powerdq.service.dquality.RMailResponder;

import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mail.javamail.MimeMessageHelper;

public class SendTask  implements TokenEventOpt<SendToken>{

	private static Logger logger = LoggerFactory.getLogger(SendTask.class);
	
	@Override
	public void execute(SendToken token) {
		logger.info(" do ==  send {}", token);
		if(token.getType().equals("sms")||"voice".equals(token.getType())){
			logger.info(" 发送短信... ---------- ");
			// sendMsg looks up the receiver itself and chooses SMS or a voice call from the type
			// passed through.
			ShortMsg.sendMsg(token.getMsg(), token.getType());
		}else if("mail".equals(token.getType())){
			logger.info("发送邮件 --------- ");
			ValidateMsgSendDetail msg = token.getMsg();
			AsyncJavaMailSender asyncMailSender;
			try {
				asyncMailSender = SpringContextHolder.getBean("asyncJavaMailSender");
				// This result, named by the recipient address, is handed to the responder that is
				// attached after the send.
				ValidateResult vmsg = new ValidateResult();
				vmsg.setValidateName(msg.getEmail());
				MimeMessage mimeMessage = asyncMailSender.createMimeMessage();
				MimeMessageHelper mHelper = new MimeMessageHelper(mimeMessage);
				mHelper.setTo(msg.getEmail());
				mHelper.setFrom(asyncMailSender.getSendfrom(),"DQCenter中心");
				// The message text is placed as-is inside a GBK-labelled HTML body, and the true
				// flag sends the content as HTML.
				mHelper.setText(new StringBuilder("<html><head><meta http-equiv='dqcenter validate mail' content='validate'>"+
						"<meta http-equiv='description' content='msg mail'>"+
						"<meta http-equiv='content-type' content='text/html; charset=GBK'>"+
						"</head><body>").append(msg.getMsg()).append("</body></html>").toString(),true);
				// The subject is a fixed prefix plus the current time, formatted by
				// DateUtil.sdf_ymd_hm.
				mHelper.setSubject(("数据质量检测中心_").concat(DateUtil.sdf_ymd_hm.format(new Date())));
				// send yields a token rather than a direct result, and the outcome is handled by
				// the responder attached to it.
				AsyncToken<ValidateResult> tokenR = asyncMailSender.send(mimeMessage);
				RMailResponder rm = new RMailResponder(vmsg);
				tokenR.addResponder(rm);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
