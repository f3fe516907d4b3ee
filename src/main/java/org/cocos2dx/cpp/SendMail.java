/*
 * Builds a send intent for an email with one file attachment and shows an app chooser; when Gmail
 * is installed, the intent is limited to Gmail.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Класс отправки почты.
 * Создает интент включающий в себя всю информацию для письма, вложения и т.д.
 * Запускает этот интент, он из списка установленных приложений находит
 * приложение, которое может отправлять такие письма, далее пользователь
 * завершает отправку письма вручную.
 */
class SendMail {

    private static final String GMAIL_PACKAGE = "com.google.android.gm";
    /**
     * Must match the authority of a declared FileProvider, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String PROVIDER = "com.stereo7games.tl.provider";

    static void openGmailWithAttachment(Activity activity, String to, String subject, String text,
                                          File image) {

        String[] TO = {to};
        Intent emailIntent = new Intent();
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the attachment's content URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, PROVIDER, image));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // With the package set, only Gmail targets are offered; without it, any app that handles
        // the intent is listed.
        if (isAppAvailable(activity))
            emailIntent.setPackage(GMAIL_PACKAGE);

        activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Returns true when Gmail's package info can be read and false on NameNotFoundException.
     */
    private static Boolean isAppAvailable(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean isAvailable = false;
        try {
            pm.getPackageInfo(GMAIL_PACKAGE, PackageManager.GET_ACTIVITIES);
            isAvailable = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return isAvailable;
    }
}
