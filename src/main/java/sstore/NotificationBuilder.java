/*
 * Builds notifications in a way that spans Android versions. Each setter writes its value to a
 * Notification.Builder on API 14 and above, and also always to the fields of a plain Notification.
 * Each setter returns this for chaining. clearActions empties the builder's action list through
 * reflection on API 16 and above.
 */
package sstore;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import java.lang.reflect.Field;

public class NotificationBuilder
{
    /**
     * Holds the application context, so the builder does not keep a shorter-lived context such as
     * an Activity alive.
     */
    protected Context context;

    /**
     * Stays null below API 14, so every use of it is guarded by the same version check.
     */
    protected Notification.Builder builder;
    /**
     * The plain Notification receives every value on every API level, not only below API 14.
     */
    protected Notification notification = new Notification();

    public NotificationBuilder(Context context)
    {
        this.context = context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder = new Notification.Builder(context);
        }
    }

    public void clearActions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            try
            {
                Field mActions = Notification.Builder.class.getDeclaredField("mActions");
                mActions.setAccessible(true);
                // Replaces the list with a new instance of the same runtime class, built through
                // its no-argument constructor. Any failure, such as a missing field or no such
                // constructor, is swallowed below.
                mActions.set(builder, mActions.get(builder).getClass().newInstance());
            }
            catch (Exception e)
            {
                // The actions stay as they are if reflection fails
            }
        }
    }

    public NotificationBuilder setContent(RemoteViews contentView)
    {
        // RemoteViews go to the builder only on API 14 and 15. On API 16 and above, only the plain
        // notification's contentView is set.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH))
        {
            builder.setContent(contentView);
        }

        notification.contentView = contentView;

        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent contentIntent)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder.setContentIntent(contentIntent);
        }

        notification.contentIntent = contentIntent;

        return this;
    }

    public NotificationBuilder setOngoing(boolean ongoing)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder.setOngoing(ongoing);
        }

        // The flag is set or cleared bitwise, so other flags survive. For example, flags 0x12 with
        // ongoing false becomes 0x12 & ~0x02 = 0x10, and the auto-cancel bit stays set.
        if (ongoing)
        {
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        else
        {
            notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
        }

        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder.setAutoCancel(autoCancel);
        }

        // This is the same bitwise pattern as setOngoing, applied to FLAG_AUTO_CANCEL (0x10), so
        // the ongoing bit is left alone.
        if (autoCancel)
        {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        else
        {
            notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
        }

        return this;
    }

    public NotificationBuilder setSmallIcon(int icon)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder.setSmallIcon(icon);
        }

        notification.icon = icon;

        return this;
    }

    public NotificationBuilder setTicker(CharSequence tickerText)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder.setTicker(tickerText);
        }

        notification.tickerText = tickerText;

        return this;
    }

    public NotificationBuilder setWhen(long when)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            builder.setWhen(when);
        }

        notification.when = when;

        return this;
    }
}
