package ru.bellabex.carsharing.services.rabbit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.bellabex.carsharing.model.fine.FineRepository;
import ru.bellabex.carsharing.model.rent.AppState;

import static org.junit.Assert.assertEquals;

/** Live history replies: finished trips and fines are kept newest first. */
@RunWith(RobolectricTestRunner.class)
public class HistoryRepliesTest {

	private static void reply(String method, String key, String value) throws Exception {
		RabbitResponseHandler.processInBackground(RuntimeEnvironment.getApplication(),
				"{status:true,response:{route:{method:'" + method + "',key:'" + key + "',value:" + value + "}}}");
	}

	private static void waitFor(java.util.List<?> list, int size) throws Exception {
		for (int i = 0; i < 200 && list.size() != size; i++) Thread.sleep(10);
		Thread.sleep(50);
	}

	@Test
	public void rentHistoryAndFineListAreNewestFirst() throws Exception {
		String car = "car:{model:'M',manufacturer:'B'},information:{},history:[{latitude:'1',longitude:'2'}]";
		AppState.getInstance().rents.clear();
		reply("rent", "history", "[{rentId:'old',createdAt:100,finishedAt:200," + car + "},"
				+ "{rentId:'running',createdAt:900,finishedAt:null," + car + "},"
				+ "{rentId:'new',createdAt:500,finishedAt:600," + car + "}]");
		waitFor(AppState.getInstance().rents, 2);
		assertEquals(2, AppState.getInstance().rents.size());
		assertEquals(500000L, AppState.getInstance().rents.get(0).getCreatedAt().getTime());
		assertEquals(100000L, AppState.getInstance().rents.get(1).getCreatedAt().getTime());

		FineRepository.getInstance().fines.clear();
		reply("fine", "list", "[{id:'a',fineDate:10,amount:'100',car:{}},{id:'c',fineDate:30,amount:'100',car:{}},{id:'b',fineDate:20,amount:'100',car:{}}]");
		waitFor(FineRepository.getInstance().fines, 3);
		assertEquals("c", FineRepository.getInstance().fines.get(0).getFineId());
		assertEquals("b", FineRepository.getInstance().fines.get(1).getFineId());
		assertEquals("a", FineRepository.getInstance().fines.get(2).getFineId());
	}
}
