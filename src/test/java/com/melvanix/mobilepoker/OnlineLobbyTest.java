package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

/** List tables, view a table's details, follow the live updates as stand-in players come and go, join from the details. */
public class OnlineLobbyTest
{
    @Test
    public void lobbyShowsDetailsAndFollowsUpdates() throws Exception
    {
        OnlineJobs.start(1, 1);
        OnlineJobs.login("bea", "pass1", false);
        final LobbyScreen lobby = OnlineJobs.listTables(1);
        final Vector all = (Vector) EmulatorHarness.field(lobby, "m_allLobbyTables");
        final LobbyTable table = (LobbyTable) all.elementAt(0);
        assertEquals(10, table.m_lowLimit);
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        assertSame(EmulatorHarness.field(lobby, "m_tableInfoPopup"), lobby.getPopup());
        EmulatorHarness.press(EmulatorHarness.RIGHT_SOFT);
        final int seated = table.m_numSeated;
        EmulatorHarness.waitFor("a lobby update", new EmulatorHarness.Condition() {
            public boolean holds()
            {
                return table.m_numSeated != seated || all.size() != 1;
            }
        });

        // The table in the info popup fills up and leaves the list; confirming still joins it.
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        LobbyTable shown = (LobbyTable) EmulatorHarness.field(lobby, "m_popupLobbyTable");
        lobby.updateLobbyTable(shown.m_tableId, shown.m_maxSeated);
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        OnlineJobs.table();
        assertEquals(shown.m_tableId, ApplicationManager.getInstance().getCurrentTableId());
    }

    /** When the only shown table fills up the list is empty; tables added later are still taken. */
    @Test
    public void emptiedListTakesNewTables() throws Exception
    {
        if (MobilePoker.getInstance() == null)
        {
            OnlineJobs.start(1, 0);
        }
        LobbyScreen lobby = new LobbyScreen();
        lobby.addLobbyTable(table(1, 9));
        lobby.updateLobbyTable(1, (byte) 10);
        lobby.addLobbyTable(table(2, 3));
        lobby.addLobbyTable(table(3, 4));
        assertEquals(2, ((Vector) EmulatorHarness.field(lobby, "m_visibleLobbyTables")).size());
    }

    private static LobbyTable table(int id, int seated)
    {
        return new LobbyTable(id, (byte) 1, true, "T" + id, 10, 20, (byte) seated, (byte) 10, 0, 0, 0);
    }
}
