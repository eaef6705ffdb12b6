/*
 * Downloads one file over HTTP GET into the update directory on its own thread and reports every
 * outcome to the handler as a message code. run prepares the target file, checks the response and
 * free space, and skips the transfer when a file of the same length already exists. Otherwise it
 * streams 10 KB chunks and reports progress after each one while the static isDownloading flag
 * stays true; that flag is shared by every instance.
 */
package com.telmerex.ringvisit.util;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.telmerex.ringvisit.base.CommonDialog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程类
 */
public class DownloadThread extends Thread {
	/**
	 * 下载地址
	 */
	private String url;
	private Handler handler;
	private CommonDialog dialog;
	/**
	 * 下载资源路径
	 */
	private String fileName;
	/**
	 * 要保存的文件
	 */
	private File targetFile;
	/**
	 * 控制下载
	 */
	public static boolean isDownloading = true;

	/**
	 * @param url
	 *            url地址
	 * @param fileName
	 *            文件名
	 * @param handler
	 *            handler用于发送消息
	 * @param dialog
	 *            对话框
	 */
	public DownloadThread(String url, String fileName, Handler handler,
                          CommonDialog dialog) {
		this.url = url;
		this.fileName = fileName;
		this.handler = handler;
		this.dialog = dialog;
	}

	/**
	 * 从路径中获取文件名称
	 */
	private void prepareTargetFile() {
		// Only the text after the last slash is kept: files/app.apk becomes app.apk, and a name
		// with no slash stays whole because lastIndexOf returns -1. The update folder is created
		// with its parents when missing.
		File updateDir = new File(AppConstants.updateDir);
		if (!updateDir.exists()) {
			updateDir.mkdirs();
		}
		this.fileName = fileName.substring(fileName.lastIndexOf("/") + 1,
				fileName.length());
		this.targetFile = new File(updateDir, this.fileName);
	}

	/**
	 * 判断sdcard上的空间
	 */
	public static boolean hasEnoughSpace(int fileSize) {
		// fileSize is in megabytes and is compared with twice the free megabytes: with 50 MB free,
		// sizes up to 100 pass. An unmounted card always gives false.
		boolean enough = false;
		String sdStatus = Environment.getExternalStorageState();
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().getPath();
			StatFs sf = new StatFs(path);
			long blockSize = sf.getBlockSize();
			long availableMb = sf.getAvailableBlocks() * blockSize
					/ (1024 * 1024);
			System.out.println("availableSpare = " + availableMb);
			if (fileSize <= availableMb * 2)
				enough = true;
		}
		return enough;
	}

	@Override
	public void run() {
		URL targetUrl;
		InputStream inputStream;

		int downloadSize = 0;// 一存储已下载大小
		int fileSize = 0;// 要下载的文件大小

		int bufferSize = 0;// 每次读取的字节数
		DataOutputStream dos;
		// 读取缓冲区
		byte[] bufferBytes = null;
		HttpURLConnection connection;
		// Code 2 is sent when external storage is not mounted, before any network access.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			prepareTargetFile();
		} else {
			handler.sendEmptyMessage(2);
			return;
		}
		// 如果没有文件则返回提示框
		if (targetFile == null) {
			handler.sendEmptyMessage(7);
			return;
		}
		// 连接服务器，获取远程内容
		try {
			targetUrl = new URL(url);
			connection = (HttpURLConnection) targetUrl.openConnection();
			// 请求方式为get
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(6000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				handler.sendEmptyMessage(6);
				return;
			}
			// 要下载的文件大小
			fileSize = connection.getContentLength();
			// The byte length is cut to whole megabytes, so a 5,000,000-byte file is checked as 4;
			// an unknown length, which HttpURLConnection reports as -1, becomes 0.
			if (!hasEnoughSpace(fileSize / (1024 * 1024))) {
				handler.sendEmptyMessage(11);
				return;
			}
			// A file that already has exactly the remote length is reported with code 5 and its
			// path instead of being downloaded again.
			if (fileSize != 0 && targetFile.length() == fileSize) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("updatesFile",
						new String(targetFile.getAbsolutePath()));
				message.what = 5;
				message.setData(bundle);
				handler.sendMessage(message);
				return;
			} else {
				inputStream = connection.getInputStream();
				// 为了提高下载效率一次读取10K的内容
				bufferBytes = new byte[10 * 1024];
				dos = new DataOutputStream(new FileOutputStream(targetFile));
				while ((bufferSize = inputStream.read(bufferBytes)) != -1) {
					// The flag is checked once per chunk, so a stop takes effect after at most one
					// more read.
					if (isDownloading) {
						dos.write(bufferBytes, 0, bufferSize);
						downloadSize += bufferSize;
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("downloadSize", downloadSize);
						bundle.putInt("fileSize", fileSize);
						message.setData(bundle);
						message.what = 9;
						handler.sendMessage(message);
					} else {
						break;
					}
				}
				dos.flush();
				dos.close();
				connection.disconnect();
				// 下载成功
				if (isDownloading) {
					// Success is judged by byte count: at least the advertised length sends code 3
					// with the path, anything shorter sends code 4.
					if (fileSize <= downloadSize) {
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("updatesFile",
								new String(targetFile.getAbsolutePath()));
						message.what = 3;
						message.setData(bundle);
						handler.sendMessage(message);
					} else {
						handler.sendEmptyMessage(4);
					}
				} else {
					// A stopped download deletes the partial file before code 8 is sent.
					if (targetFile.exists()) {
						targetFile.delete();
					}
					handler.sendEmptyMessage(8);
				}
			}
		} catch (IOException e) {
			handler.sendEmptyMessage(10);
			e.printStackTrace();
		}
		super.run();
	}
}
