package com.priveto.parse;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.priveto.bean.FoundTaskBean;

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
		assertEquals("上海市南京路", row.td_end_address);
		assertEquals(10.0, row.Service_amount, 0);
		assertEquals(3, row.iv_category);
		assertEquals("http://v/1.mp3", row.voiceUrl);
	}
}
