/*
 * Runs one background socket loop for the IM connection. start_thread launches a worker that opens
 * a naga NIO socket, hands its events to the listener built by NioUtils, and repeats until
 * close_thread clears isRun. Each pass drains packets queued in SharedApplication.list, reconnects
 * and sends a second login when GlobalValue.socketSta is false, and writes each packet. Some
 * commands are also kept in resend_list so they can be written again on a timer. Headers parsed by
 * getCSHead drive the resend choice and timeout_message_rsp, which posts a timed-out reply to
 * SharedApplication.mainHandler.
 */
package com.priveto.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.priveto.bean.ResendListNode;
import com.priveto.neturl.CIpUrl;
import com.ta.utdid2.android.utils.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import naga.NIOService;
import naga.NIOSocket;

import rennevia.im.rennevia_im_msg_head;

public class ThreadUtils {
	/**
	 * start_thread sets this to true and close_thread sets it to false; the worker loop runs while
	 * it is true.
	 */
	public static boolean isRun = false;
	public static boolean isLoading = false;// 是否正在登录
	static List<ResendListNode> resend_list = new ArrayList<ResendListNode>();
	static int i = 1;// 标示
	/**
	 * Holds packets taken from the shared queue that have not been written yet. Only the worker
	 * thread touches this list.
	 */
	static LinkedList<byte[]> list = new LinkedList<byte[]>();// 发送线程池

	/**
	 * Returns null when the head bytes fail to parse, so a caller that chains getMsgCshead gets a
	 * NullPointerException in that case.
	 */
	static rennevia_im_msg_head.Head getCSHead(byte[] send_buff) {
		byte[] re_head = RegLogUtils.getByte(send_buff, "head");
		rennevia_im_msg_head.Head head = null;
		try {
			head = rennevia_im_msg_head.Head.parseFrom(re_head);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		return head;
	}

	/**
	 * Only constructing an instance sets context and the saved destination that thread_code reads.
	 */
	public ThreadUtils() {
		context = SharedApplication.getApplication();
		strDstIp = SharedPreferencesUtils.getString(context, "strDstIp", "");
		strDstPort = SharedPreferencesUtils.getString(context, "strDstPort", "");
	}

	private static Context context;
	private static ThreadExtension mThread;// 线程

	/** 开启 **/
	public static void start_thread() {
		// Starts a worker only when none exists; isRun is set before start so that the loop's
		// first check passes.
		if (!isRun && mThread == null) {
			mThread = new ThreadExtension();
			LoggerManager.i("mThread.getId()---", mThread.getId());
			isRun = true;
			mThread.start();
		}
	}

	/** 关闭 **/
	public static void close_thread() {
		if (socket != null) {
			try {
				// closeAfterWrite lets queued writes go out before the socket closes.
				socket.closeAfterWrite();
				Thread.sleep(10);
			} catch (Exception e) {

			}
		}

		try {
			if (mThread != null && mThread.isAlive()) {
				isRun = false;
				// A thread that joins itself waits forever, so the join is only done when
				// close_thread is called from another thread.
				if (mThread != Thread.currentThread()) {
					mThread.join();
				}
			}
		} catch (Exception e) {

		}

		mThread = null;
		isRun = false;
	}

	private static NIOService service;
	private static NioUtils.Imp_NIO imNio;
	private static String socketIp;
	private static String socketPort;
	private static NIOSocket socket;
	private static String strDstIp;
	private static String strDstPort;

	public static void thread_code() {
		// socket IP/port
		if (!StringUtils.isEmpty(strDstPort) && !StringUtils.isEmpty(strDstIp)) {
			socketIp = strDstIp;
			socketPort = strDstPort;
		} else {
			try {
				socketIp = InetAddress.getByName(CIpUrl.cLogin).getHostAddress();
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
			socketPort = "8000";// port:8000
		}

		try {
			// 创建服务
			service = new NIOService();
			// 连接服务器
			socket = service.openSocket(socketIp,Integer.parseInt(socketPort));
			NioUtils nioUtils = new NioUtils(context, service, socketIp,socketPort);
			imNio = nioUtils.socb;
			socket.listen(imNio);
			// Each pass takes new packets, reconnects if needed, writes the pending packets, runs
			// resends, and then waits for socket events.
			while (isRun) {
				/*********** 发包线程 ************/
				// ----------------获取要发送的数据包总的队列------------------------------
				synchronized (SharedApplication.list) {
					// Copy and removal both happen under the shared list's lock, so no other
					// holder of that lock can change the list between them.
					list.addAll(SharedApplication.list);
					SharedApplication.delSendList(list);
				}
				// --------------------------------------------------------
				if (list.size() > 0) {
					
					// A false socketSta means the link has to be rebuilt. With network the socket
					// is reopened; without it the pass sleeps 100 ms and starts over with the
					// packets kept.
					if (!GlobalValue.socketSta) {
						boolean netFlag = IMUtils
								.isNetworkAvailable(SharedApplication.mContext);
						if (netFlag) {
							try {
								socket.close();
								Thread.sleep(100);
								socket = service.openSocket(socketIp,
										Integer.parseInt(socketPort));
								socket.listen(imNio);
								LoggerManager.i("SharedApplication.sig:"+SharedApplication.sig+","+GlobalValue.firstLoginSta);
								// 重新login
								if (!StringUtils.isEmpty(SharedApplication.sig)) {
									// After the first connect only the flag is cleared. On later
									// reconnects a second-login packet goes to the head of the
									// list, so it is written before the queued packets.
									if (GlobalValue.firstLoginSta) {
										GlobalValue.firstLoginSta = false;
									} else {
										// socket重新连接后，把二次登录包放到队首
										byte[] secondLoginByte = GetByteArray
												.secondLogin(
														SharedApplication.sig,
														SharedApplication.key,
														SharedApplication.phone,
														SharedApplication.uid,SharedApplication.OsVersion);
										list.addFirst(secondLoginByte);
									}
								}

							} catch (Exception e) {
								// If reconnecting fails, the pass sleeps 100 ms and starts over,
								// and the queued packets stay in list.
								try {
									Thread.sleep(100);
									Log.i("e", e.toString());
									LoggerManager.i("重新连接异常2");
									continue;
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
							}
						} else {// 说明网络断开
							try {
								Thread.sleep(100);
								continue;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// 当发生异常的时候，不能再向Socket中写数据，不需要再遍历数据列表，直接切短进入下一个循环
					if (!socket.isOpen()) {
						GlobalValue.socketSta = false;
						continue;
					}

					Iterator<byte[]> sListIterator = list.iterator();

					while (sListIterator.hasNext()) {
						byte[] fromout = sListIterator.next();
						// A packet is removed only when the write and every header read succeed.
						// On any exception it stays in list and is written again on a later pass.
						try {
							socket.write(fromout);
							final int MainCmd = getCSHead(fromout).getMsgCshead()
									.getInt32Maincmd();
							ResendListNode node = new ResendListNode();
							node.MainCmd = getCSHead(fromout).getMsgCshead()
									.getInt32Maincmd();
							node.FormUid = getCSHead(fromout).getMsgCshead()
									.getInt32FromUid();
							node.ToUid = getCSHead(fromout).getMsgCshead()
									.getInt32ToUid();
							node.MsgSeq = getCSHead(fromout).getMsgCshead()
									.getInt32MsgSeq();
							// Times are kept in whole seconds to match the 3-second resend check.
							node.LastResentTime = Long.valueOf(
									System.currentTimeMillis() / 1000).intValue();
							node.ResentCount = 0;
							node.ResendBody = fromout;
							// Only commands that CSResendPolicy accepts enter resend_list; all
							// others are written once.
							CSResendPolicy(MainCmd,node);
							// 删除这条数据
							 sListIterator.remove();

						} catch (Exception e) {
							LoggerManager.i("异常" + Thread.currentThread().getId());
						}

					}

				}
				/*********** 重新发送 ************/
				if (resend_list.size() > 0) {
					if (!socket.isOpen()) {
						GlobalValue.socketSta = false;
						service.selectBlocking(100L);
						continue;
					}
					Iterator<ResendListNode> res = resend_list.iterator();
					while (res.hasNext()) {
						ResendListNode node = res.next();
						byte[] fromout = node.ResendBody;
						try {
							// A node is rewritten once more than 3 seconds have passed since its
							// last send. Example: a node first sent at 100 s is rewritten at 104,
							// 108, 112 and 116. After the rewrite at 116 ResentCount is 4, so the
							// node is dropped and socketSta is set false, which makes a later pass
							// with queued packets reconnect.
							if ((System.currentTimeMillis() / 1000) > (node.LastResentTime + 3)) {
								socket.write(fromout);
								node.ResentCount++;
								node.LastResentTime = Long.valueOf(
										System.currentTimeMillis() / 1000)
										.intValue();
							}

							if (node.ResentCount > 3) {
								res.remove();
								GlobalValue.socketSta = false;
							}
						} catch (Exception e) {
							Log.i("e", e.toString());
							Log.i("ThreadUtils","网络连接异常1*******");
						}
					}
				}
				// Waits up to 100 ms for socket events, which also delivers incoming data to imNio
				// and paces the loop.
				service.selectBlocking(100L);		
			}
			
		} catch (IOException e) {
			// An IOException from opening the socket ends the worker, but isRun and mThread keep
			// their values, so start_thread does nothing until close_thread resets them.
			e.printStackTrace();
			try {
				GlobalValue.socketSta = false;
				Log.i("ThreadUtils","网络连接异常4*******");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**** 把超时的消息，返回给前台 *******/
	public static void timeout_message_rsp(byte[] send_buffer) {
		byte[] body = RegLogUtils.getByte(send_buffer, "body");
		final int MainCmd = getCSHead(send_buffer).getMsgCshead()
				.getInt32Maincmd();
		rennevia_im_msg_head.Head head = getCSHead(send_buffer);
		head.getMsgCshead();
		rennevia_im_msg_head.CSHead.newBuilder().setUint32ResultCode(-500);

		Message message;
		Bundle bundle;
		// Only command 308 is reported. Its message carries the request body and the header's own
		// result code.
		switch (MainCmd) {
		case 308:
			Log.i("超时的cmd", MainCmd + "");
			message = Message.obtain();
			message.what = MainCmd;
			bundle = new Bundle();
			bundle.putByteArray("srv_body", body);
			bundle.putInt("resultcode", head.getMsgCshead().getUint32ResultCode());
			message.setData(bundle);

			SharedApplication.mainHandler.sendMessage(message);
			break;
		}
	}

	// 需要超时重发的命令加入重发队列
	public static void CSResendPolicy(int CSMianCmd, ResendListNode node) {
		// Only command 305 and ConstantValue.SEND_GROUP_MSG are queued for resend.
		switch (CSMianCmd) {
		case 305:
			resend_list.add(node);
			break;
		case ConstantValue.SEND_GROUP_MSG:
			resend_list.add(node);
			break;
		}
	}

	private static class ThreadExtension extends Thread {
		@Override
		public void run() {
			thread_code();
		}
	}
}
