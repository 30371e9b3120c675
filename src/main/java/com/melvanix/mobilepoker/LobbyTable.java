/*
 * Holds one lobby table's data and derives two values from it at construction: a sort index that
 * orders the lobby list and a short limit label. initSortIndex must be called again whenever the
 * fields it reads change.
 */
package com.melvanix.mobilepoker;

public final class LobbyTable
{
    public int m_tableId;
    public int m_gameType;
    public boolean m_realMoney;
    public StringBuffer m_name;
    public int m_lowLimit;
    public int m_highLimit;
    public byte m_numSeated;
    public byte m_maxSeated;
    public int m_handsPerHour;
    public int m_playersPerFlop;
    public long m_averagePotSize;
    
    private StringBuffer m_limitText;
    public long m_sortIndex;
    private String m_monetarySymbol = "$";
    private static final String[] LIMIT_SHORTS = {" FL", " NL", " PL"};

    public LobbyTable(int tableId, byte gameType, boolean realMoney, String name, int lowLimit, int highLimit, byte numSeated, byte maxSeated,
            int handsPerHour, int playersPerFlop, long averagePotSize)
    {
        super();
        m_tableId = tableId;
        m_gameType = gameType;
        m_realMoney = realMoney;
        m_name = new StringBuffer(name);
        m_lowLimit = lowLimit;
        m_highLimit = highLimit;
        m_numSeated = numSeated;
        m_maxSeated = maxSeated;
        m_handsPerHour = handsPerHour;
        m_playersPerFlop = playersPerFlop;
        m_averagePotSize = averagePotSize;
        initSortIndex();
        initLimitText();
    }
    
    public void initSortIndex()
    {
        // Real-money tables get 1; play-money ones rank by lower limit first, then seats. Example:
        // low 2, 10 seats, 3 seated gives -200+100+3 = -97.
        m_sortIndex = m_realMoney ? 1L : (-m_lowLimit * 100 + m_maxSeated * 10 + m_numSeated);
    }
    
    public void initLimitText()
    {
        m_limitText = new StringBuffer(12);
        m_limitText.append(m_monetarySymbol);
        formatAndAppendLimit(m_lowLimit);
        m_limitText.append('-');
        formatAndAppendLimit(m_highLimit);
        // m_gameType indexes LIMIT_SHORTS, so it must be 0 to 2.
        m_limitText.append(LIMIT_SHORTS[m_gameType]);
    }
    
    /**
     * Values of 99 and below become '.' plus two digits (5 gives ".05"). Up to 99999 they are
     * divided by 100 (500 gives "5"). From 100000 they show a K value with an optional tenth:
     * 250000 gives "2.5K", 105000 gives "1K". With low 50, high 100 and type 1 the label reads
     * "$.50-1 NL".
     */
    private void formatAndAppendLimit(int limit)
    {
        if (limit > 99)
        {
            if (limit >= 100000)
            {
                int i = limit / 100000;
                m_limitText.append(i);
                if (limit - (i * 100000) >= 10000)
                {
                    m_limitText.append('.');
                    m_limitText.append((limit / 10000) % 10);
                }
                m_limitText.append('K');
            }
            else
            {
                m_limitText.append(limit / 100);
            }
        }
        else
        {
            m_limitText.append('.');
            if (limit < 10)
            {
                m_limitText.append('0');
            }
            m_limitText.append(limit);
        }
    }
    
    public StringBuffer getLimitText()
    {
        return m_limitText;
    }
    
    public boolean isFull()
    {
        // Full only at exactly m_maxSeated.
        return m_numSeated == m_maxSeated;
    }

    
    public String toString()
    {
        return m_tableId + " " + m_gameType + " " + m_realMoney + " " + m_name + " " + m_lowLimit + "-" + m_highLimit + " " +
            m_numSeated + "/" + m_maxSeated ;
    }
    
}
