/*
 * Reads the device's calendar list through the Android calendar content provider and keeps the
 * calendars whose owner account matches a gmail pattern. Callers can then add an event with one
 * reminder to one of those calendars, or read its recent events, by calendar id. The constructor
 * fills m_GoogleCalList at once, and addNewEvent and getEventList act only when the given id is in
 * that list. Times go in as twelve-digit local strings parsed by convertDateTime and come out as
 * text formatted by getDateTimeStr. The context must be an Activity, since several calls cast it.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GoogleCalendarHelper
{
    /*
     * Account and id of a Gmail calendar
     */
    public class CalendarInfo
    {
        public CalendarInfo(String a_strAccount, String a_strCalID)
        {
            m_strAccount = a_strAccount;
            m_strCalID = a_strCalID;
        }

        public String m_strAccount;
        public String m_strCalID;
    }

    /**
     * Holds one event as read by getEventList; both times are already formatted text, not
     * milliseconds.
     */
    public class EventInfo
    {
        public EventInfo(String a_strTitle, String a_strStartTime, String a_strEndTime)
        {
            m_strTitle = a_strTitle;
            m_strStartTime = a_strStartTime;
            m_strEndTime = a_strEndTime;
        }

        public String m_strTitle;
        public String m_strStartTime;
        public String m_strEndTime;
    }

    /**
     * Calendar-list URI that loadCalendars queries.
     */
    public static final String URLAPILVL_OVER_8 = "content://com.android.calendar/calendars";
    public static final String URLAPILVL_BELOW_8 = "content://calendar/calendars";
    /**
     * Filled once by the constructor; the ids here decide whether addNewEvent and getEventList do
     * anything.
     */
    public ArrayList<CalendarInfo> m_GoogleCalList;
    private Context context;


    /**
     * Returns the current local time, or the time a_AddOffsetMins minutes away (a negative value
     * goes back), as year, short month name, day, then 24-hour time.
     */
    public static String getDateTimeStr(int a_AddOffsetMins)
    {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy MMM dd, HH:mm:ss");
        if (a_AddOffsetMins == 0)
        {
            return df.format(cal.getTime());
        }

        Date from = cal.getTime();
        // Out-of-range minutes roll over into hours and days: at minute 45, an offset of 90 gives
        // minute 135, shown as two hours later at minute 15.
        from.setMinutes(from.getMinutes() + a_AddOffsetMins);
        return df.format(from);
    }

    public static String getDateTimeStr(String a_DateTimeVal)
    {
        // The argument is epoch milliseconds as text, as stored in the provider's dtstart and
        // dtend; non-numeric or null input throws NumberFormatException.
        long dateTime = Long.parseLong(a_DateTimeVal);
        SimpleDateFormat simpl = new SimpleDateFormat("yyyy MMM dd, HH:mm:ss");
        return simpl.format(new Date(dateTime));
    }

    /**
     * Loads the calendar list straight away, so the context must already be an Activity that can
     * query the calendar provider.
     */
    public GoogleCalendarHelper(Context a_Context)
    {
        this.context = a_Context;

        m_GoogleCalList = new ArrayList<CalendarInfo>();
        loadCalendars();
    }

    /*
     * DB 에서 캘린더 정보들을 Load 해 오는 func.
     */
    private void loadCalendars()
    {
        String[] l_ColInf = new String[]{"_id", "ownerAccount"};

        Uri uri = Uri.parse(URLAPILVL_OVER_8);

        // The cast throws ClassCastException when the context is not an Activity.
        Cursor managedCursor = ((Activity) context).getContentResolver().query(uri, l_ColInf, null, null, null);
        String l_strAcct;
        String l_srtCalID;
        if (managedCursor.moveToFirst())
        {
            // Column indices are looked up once, before the loop, and reused for every row.
            final int accountName = managedCursor.getColumnIndex(l_ColInf[1]);
            final int calID = managedCursor.getColumnIndex(l_ColInf[0]);
            do
            {

                l_strAcct = managedCursor.getString(accountName);
                l_srtCalID = managedCursor.getString(calID);
                String.format("All CalanderInfo=[%s][%s]", l_strAcct, l_srtCalID);

                // Only accounts matching the gmail pattern are kept; every other calendar is
                // dropped.
                if (l_strAcct.matches(".*@gmail.com.*"))
                {
                    m_GoogleCalList.add(new CalendarInfo(l_strAcct, l_srtCalID));
                }
            } while (managedCursor.moveToNext());
        }
        managedCursor.close();

    }

    /**
     * Inserts the event into each listed calendar whose id equals l_CalID, then adds one reminder
     * of l_iReminderTime minutes, whatever l_iHasAlarm says. It returns true in every case, even
     * when no id matches or an insert fails.
     */
    public boolean addNewEvent(String l_CalID, String l_strTitle, String l_strStartDate, String l_strEndDate,
                               String l_strDesc, int l_iHasAlarm, int l_iAllDay,
                               String l_strLoc,
                               boolean l_bIsRegisterWoReminder, int l_iReminderTime)
    {
        for (int i = 0; i < m_GoogleCalList.size(); i++)
        {
            if (m_GoogleCalList.get(i).m_strCalID.equals(l_CalID))
            {
                ContentValues event = new ContentValues();

                // The stored id text is parsed to an int; a non-numeric id throws
                // NumberFormatException.
                event.put("calendar_id", Integer.parseInt(m_GoogleCalList.get(i).m_strCalID));
                event.put("title", l_strTitle);
                // Unparseable dates come back as 0 from convertDateTime, which puts the event at
                // the start of the epoch.
                event.put("dtstart", convertDateTime(l_strStartDate));
                event.put("dtend", convertDateTime(l_strEndDate));
                event.put("description", l_strDesc);
                event.put("hasAlarm", l_iHasAlarm);
                event.put("allDay", l_iAllDay);
                event.put("eventStatus", 1);
                event.put("hasAttendeeData", 1);
                // Uses the device's default zone id, the same zone that convertDateTime parses in.
                event.put("eventTimezone", TimeZone.getDefault().getID());
                event.put("eventLocation", l_strLoc);

                String.format("DTST=[%s,%d], DTED=[%s,%d]", l_strStartDate, convertDateTime(l_strStartDate),
                        l_strEndDate, convertDateTime(l_strEndDate));
                String eventUriString = "content://com.android.calendar/events";
                String reminderUriString = "content://com.android.calendar/reminders";

                Uri eventUri = Uri.parse(eventUriString);
                Uri reminderUri = Uri.parse(reminderUriString);

                Uri m_uUri = this.context.getContentResolver().insert(eventUri, event);

                // A null URI means the provider did not create the event, so no reminder is added.
                if (m_uUri != null)
                {
                    // The provider returns the new row's URI, and its last segment is the event id
                    // that the reminder links to.
                    long eventID = Long.parseLong(m_uUri.getLastPathSegment());
                    ContentValues reminderValues = new ContentValues();
                    reminderValues.put("event_id", eventID);

                    reminderValues.put("minutes", l_iReminderTime);

                    reminderValues.put("method", 1);
                    ((Activity) context).getApplicationContext().getContentResolver()
                            .insert(reminderUri, reminderValues);
                }
            }
        }
        return true;
    }

    /*
     * Helper function to convert date to milliseconds. This is required to
     * convert date info to appropriate format required by calendar.
     */
    public long convertDateTime(String a_strDateVal)
    {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmm", Locale.KOREA);
        try
        {
            Date date = simpledateformat.parse(a_strDateVal);
            return date.getTime();
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Returns up to three events of the listed calendar matching a_strCalID, latest start first;
     * an unknown id yields an empty list.
     */
    public ArrayList<EventInfo> getEventList(String a_strCalID)
    {
        String uriCalString = "content://com.android.calendar/events";

        Uri uriCalendars = Uri.parse(uriCalString);

        final String[] l_ColInf = { "title", "dtstart", "dtend" };
        ArrayList<EventInfo> l_ArEvent = new ArrayList<EventInfo>();
        for (int i = 0; i < m_GoogleCalList.size(); i++)
        {
            if (m_GoogleCalList.get(i).m_strCalID.equals(a_strCalID))
            {
                // managedQuery hands the cursor's lifecycle to the Activity, so it is not closed
                // here.
                Cursor cursor = ((Activity) context).managedQuery(uriCalendars, l_ColInf,
                        "calendar_id=" + m_GoogleCalList.get(i).m_strCalID, null, "dtstart DESC, dtend DESC");
                if (cursor.moveToFirst() == true)
                {
                    final int l_Ind_Title = cursor.getColumnIndex(l_ColInf[0]);
                    final int l_Ind_DtSt = cursor.getColumnIndex(l_ColInf[1]);
                    final int l_Ind_DtEd = cursor.getColumnIndex(l_ColInf[2]);
                    int l_iIndex = 0;
                    // at most three events are read
                    do
                    {
                        String l_strSubject = cursor.getString(l_Ind_Title); // Title
                        String l_strStartTime = GoogleCalendarHelper.getDateTimeStr(cursor.getString(l_Ind_DtSt)); // Start
                        String l_strEndTime = GoogleCalendarHelper.getDateTimeStr(cursor.getString(l_Ind_DtEd)); // End
                        l_ArEvent.add(new EventInfo(l_strSubject, l_strStartTime, l_strEndTime));
                        // Counts the rows read so the loop condition can stop after the third.
                        l_iIndex++;
                    }
                    while (cursor.moveToNext() == true && l_iIndex < 3);
                }
            }
        }

        return l_ArEvent;
    }
}
