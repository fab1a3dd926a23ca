/*
 * Reads each incoming SMS carried in the received intent and, for senders whose address contains
 * "1069", checks whether the text includes the app's R.string.taidii string. When both conditions
 * hold, the first run of digits in the text goes to the registered SmsCodeListener. The broadcast
 * is then aborted. With no listener set, no message is examined past logging.
 */
package com.draralia.teacher.module.binding_phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.draralia.teacher.R;
import com.draralia.teacher.util.LogKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {
  private SmsCodeListener smsCodeListener;

  public void setSmsCodeListener(SmsCodeListener smsCodeListener) {
    this.smsCodeListener = smsCodeListener;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
      // 从intent中getExtras 获取短信内容
      Bundle bundle = intent.getExtras();
      // "pdus" holds one raw byte[] PDU for each part of the message, and each part is decoded and
      // checked on its own.
      Object[] pdus = (Object[]) bundle.get("pdus");
      for (Object p : pdus) {
        byte[] pdu = (byte[]) p;
        // 将pdu转化成smsMessage对象
        SmsMessage smsMessage = SmsMessage.createFromPdu(pdu);
        String sender = smsMessage.getDisplayOriginatingAddress();
        LogKt.logMessage("dev sender:" + sender);
        String content = smsMessage.getDisplayMessageBody();
        LogKt.logMessage("dev content received");
        if (sender.contains("1069") && smsCodeListener != null) {
          String subject = context.getString(R.string.taidii);
          if (content.contains(subject)) {
            // Only the first run of digits is taken. For example, "code 4821, valid 5 minutes"
            // yields "4821".
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
              smsCodeListener.onCodeReceived(matcher.group());
            }
            // Runs even when no digits were found, so a matching message always stops further
            // delivery of an ordered broadcast.
            abortBroadcast();
          }
        }
      }
    }
  }

  public interface SmsCodeListener {
    void onCodeReceived(String code);
  }
}
