package com.fenleren.modules.utils.send.mail;

import com.fenleren.modules.utils.concurrent.async.AsyncToken;
import com.powerdq.entity.repository.ValidateResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;

import org.springframework.mail.javamail.JavaMailSender;

/**
 * Bean asyncJavaMailSender: sends mail through a JavaMailSender on its own threads.
 */
public class AsyncJavaMailSender {

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private JavaMailSender javaMailSender;
	private String sendfrom;

	public MimeMessage createMimeMessage() {
		return javaMailSender.createMimeMessage();
	}

	/**
	 * Returns at once; the token's result names the first recipient.
	 */
	public AsyncToken<ValidateResult> send(final MimeMessage mimeMessage) {
		final AsyncToken<ValidateResult> token = new AsyncToken<ValidateResult>();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					javaMailSender.send(mimeMessage);
					Address[] to = mimeMessage.getAllRecipients();
					ValidateResult result = new ValidateResult();
					result.setValidateName(to == null ? null : to[0].toString());
					token.setResult(result);
				} catch (Exception e) {
					token.setFault(e);
				}
			}
		});
		return token;
	}

	/**
	 * Lets the mails already handed over finish; the context calls it when it closes.
	 */
	public void shutdown() throws InterruptedException {
		executor.shutdown();
		executor.awaitTermination(60, TimeUnit.SECONDS);
	}

	public String getSendfrom() {
		return sendfrom;
	}

	public void setSendfrom(String sendfrom) {
		this.sendfrom = sendfrom;
	}

	public void setJavaMailSender(JavaMailSender javaMailSender) {
		this.javaMailSender = javaMailSender;
	}
}
