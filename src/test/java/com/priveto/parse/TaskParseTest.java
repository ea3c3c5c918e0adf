/*
 * Feeds hand-written server replies to the two parsers and checks the rows they build.
 * TaskParse.getData turns each entry of data.results into a FoundTaskBean.
 * HonorRichRollParse.getHonorRollData turns each element of the data array into a HonorRollBean
 * that carries its taskOrder's order id and title, keeping the array's order.
 */
package com.priveto.parse;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.priveto.bean.FoundTaskBean;
import com.priveto.bean.HonorRollBean;

/** 任务墙的一页：FoundFragment 收到的 data.results 解析成任务行。 */
@RunWith(RobolectricTestRunner.class)
public class TaskParseTest {

	@Test
	public void wallPageBecomesTaskRows() {
		String json = "{\"success\":true,\"data\":{\"results\":[{\"taskOrder\":{\"positionTo\":\"(上海市南京路|1)\",\"endTime\":1700000000000,"
				+ "\"orderTitle\":\"取快递\",\"rewardAmount\":2.5,\"serviceAmount\":10,\"orderId\":\"T1\",\"createBy\":\"7\",\"status\":1,"
				+ "\"statusOther\":0,\"taskType\":\"3\"},\"taskOrderBrowse\":{\"count\":4},\"videoList\":[{\"fileUrl\":\"http://v/1.mp3\"}]}]}}";
		List<FoundTaskBean> rows = TaskParse.getData(json);
		assertEquals(1, rows.size());
		FoundTaskBean row = rows.get(0);
		assertEquals("T1", row.orderId);
		// The expected address is positionTo with its parentheses and everything from the bar
		// onward removed, so (上海市南京路|1) gives 上海市南京路.
		assertEquals("上海市南京路", row.td_end_address);
		assertEquals(10.0, row.Service_amount, 0);
		// taskType arrives as the string "3" and is expected back as the int 3.
		assertEquals(3, row.iv_category);
		assertEquals("http://v/1.mp3", row.voiceUrl);
	}

	/** 荣誉榜的每一项成为一行，带上它 taskOrder 里的单号和标题。 */
	@Test
	public void honorRollEntriesCarryTheirOrders() {
		String json = "{\"success\":true,\"data\":[{\"taskOrder\":{\"orderId\":\"T1\",\"orderTitle\":\"取快递\"}},"
				+ "{\"taskOrder\":{\"orderId\":\"T2\",\"orderTitle\":\"买咖啡\"}}]}";
		List<HonorRollBean> rows = HonorRichRollParse.getHonorRollData(json);
		assertEquals(2, rows.size());
		assertEquals("T1", rows.get(0).orderId);
		assertEquals("取快递", rows.get(0).orderTitle);
		assertEquals("T2", rows.get(1).orderId);
		assertEquals("买咖啡", rows.get(1).orderTitle);
	}
}
