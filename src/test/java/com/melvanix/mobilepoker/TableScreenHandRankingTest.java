package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** TableScreen.computeHand, which ranks every showdown and every bot's made hand. */
public class TableScreenHandRankingTest
{
    /** "Ah Kd" to cards: suit * 13 + rank, rank 0 for a two up to 12 for an ace. */
    private static int[] cards(String text)
    {
        String[] names = text.split(" ");
        int[] c = new int[names.length];
        for (int i = 0; i < names.length; i++)
        {
            c[i] = "cdhs".indexOf(names[i].charAt(1)) * 13 + "23456789TJQKA".indexOf(names[i].charAt(0));
        }
        return c;
    }

    private static int value(String pocket, String board, int round)
    {
        return TableScreen.computeHand(cards(pocket), cards(board), round);
    }

    private static int river(String pocket, String board)
    {
        return value(pocket, board, TableScreen.ROUND_RIVER);
    }

    @Test
    public void categoriesRankFromHighCardToRoyalFlush()
    {
        String[][] ascending = { { "Ah Kd", "9c 7s 5h 3d 2c" }, { "Ah Ad", "9c 7s 5h 3d 2c" },
            { "Ah Ad", "9c 9s 5h 3d 2c" }, { "Ah Ad", "Ac 9s 5h 3d 2c" }, { "Ah 4d", "Kc Js 5h 3d 2c" },
            { "6h 4d", "Kc Js 5h 3d 2c" }, { "Ac 9c", "Kc 7c 5c 3d 2h" }, { "Ah Ad", "Ac 9s 9h 3d 2c" },
            { "Ah Ad", "Ac As 9h 3d 2c" }, { "6h 4h", "5h 3h 2h Kc Js" }, { "Ah Kh", "Qh Jh Th 3d 2c" } };
        int[] categories = { TableScreen.HAND_HIGH_CARD, TableScreen.HAND_PAIR, TableScreen.HAND_TWO_PAIR,
            TableScreen.HAND_THREE_OF_A_KIND, TableScreen.HAND_STRAIGHT, TableScreen.HAND_STRAIGHT,
            TableScreen.HAND_FLUSH, TableScreen.HAND_FULL_HOUSE, TableScreen.HAND_FOUR_OF_A_KIND,
            TableScreen.HAND_STRAIGHT_FLUSH, TableScreen.HAND_ROYAL_STRAIGHT_FLUSH };
        int previous = -1;
        for (int i = 0; i < ascending.length; i++)
        {
            int v = river(ascending[i][0], ascending[i][1]);
            assertEquals(ascending[i][0] + " " + ascending[i][1], categories[i], v >> 20);
            assertTrue(ascending[i][0] + " " + ascending[i][1] + " must beat the hand before", v > previous);
            previous = v;
        }
    }

    @Test
    public void handsOfOneCategoryCompareTheirDecidingCards()
    {
        // Kickers after a pair, the fifth card of a flush, and the kicker beside quads of the top rank.
        assertTrue(river("7h 3d", "Kc Ks Ah 9d 2c") > river("6h 3d", "Kc Ks Ah 9d 2c"));
        assertTrue(river("4h Qd", "Ah Kh 9h 5h 2c") > river("3h Qd", "Ah Kh 9h 5h 2c"));
        assertTrue(river("Kh 3d", "Ac Ad Ah As 2c") > river("Qh Jd", "Ac Ad Ah As 2c"));
        // A third pair only supplies the kicker.
        int threePairs = river("7h 7d", "Kc Ks Qh Qd 5c");
        assertEquals(TableScreen.HAND_TWO_PAIR, threePairs >> 20);
        assertTrue(threePairs > river("2h 2d", "Kc Ks Qh Qd 5c"));
        // Of two sets of three, the higher one is the trips: nines full beat fours full of aces.
        assertTrue(river("9h 9d", "9c 4s 4h 4d Kc") > river("Ah Ad", "9c 4s 4h 4d Kc"));
        // Five suited cards make a flush even beside a plain straight; a run does not wrap past the ace.
        assertEquals(TableScreen.HAND_FLUSH, river("6h 4h", "5h 3c 2h Kh Js") >> 20);
        assertEquals(TableScreen.HAND_HIGH_CARD, river("Kh Ad", "2c 3s 4h 9d 7c") >> 20);
    }

    @Test
    public void communityCardsNotYetDealtCountForNothing()
    {
        // The slots past the round hold cards that would make quads, a flush or a straight.
        assertEquals(TableScreen.HAND_PAIR, value("Ah Ad", "9c 6s 5h As Ac", TableScreen.ROUND_FLOP) >> 20);
        assertEquals(TableScreen.HAND_HIGH_CARD, value("Ah 7h", "Kh 9h 5c 4d 3h", TableScreen.ROUND_TURN) >> 20);
        assertEquals(TableScreen.HAND_THREE_OF_A_KIND, value("Ah Ad", "Ac 9s 5h 4d 3c", TableScreen.ROUND_TURN) >> 20);
    }
}
