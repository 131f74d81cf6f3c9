/*
 * Keeps a RabbitMQ link alive from a started Android service. It authorizes through AuthSession,
 * opens separate connections for consuming the account queue and for publishing confirmed JSON
 * requests, and hands each delivery to RabbitResponseHandler. Callers use the static helpers to
 * start or stop the service or to send requests through RabbitReceiver, which reach onMessage(int,
 * String). A MessageHandler runs the timers: a repeating keepalive that reconnects whenever
 * subscribed is false, a delayed stop, and a retry that clears subscribed when no delivery follows
 * a publish.
 */
package ru.bellabex.carsharing.services.rabbit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import ru.bellabex.carsharing.App;
import ru.bellabex.carsharing.helpers.Logger;
import ru.bellabex.carsharing.helpers.MessageHandler;
import ru.bellabex.carsharing.receivers.RabbitReceiver;
import ru.bellabex.carsharing.services.AuthSession;
import ru.bellabex.carsharing.smartwheels.R;

public class RabbitService extends Service  implements MessageHandler.MessageListener, RabbitReceiver.RabbitListener, AuthSession.AuthCallback
{

    /**
     * Delay before a requested stop takes effect; a new start or a cancel request within it keeps
     * the service running.
     */
    private static final int WAIT_RMQ_CLEAR_SECONDS = 10;
    /**
     * How long a publish waits for any delivery before subscribed is cleared.
     */
    private static final int WAIT_RMQ_RESPONSE_SECONDS = 30;
    private static final int DELAY_TO_NEXT_KEEPALIVE = 15;
    /**
     * what codes for the service's own MessageHandler, separate from the request types 0, 1 and 2
     * handled in onMessage(int, String).
     */
    private static final int MSG_STOP = 0;
    private static final int MSG_RETRY = 1;
    private static final int MSG_CHECK_KEEPALIVE = 2;

    /**
     * Channels despite the field names; each comes from its own Connection, which closeConnections
     * closes.
     */
    private Channel publishConnection;
    private Channel subscribeConnection;
    private MessageHandler handler;
    private RabbitReceiver connector;

    /**
     * Static so other code can read the state without binding; onBind returns null.
     */
    private static boolean running;
    /**
     * Set true only through markSubscribed; cleared on retry timeout, publish failure and close,
     * after which the next keepalive reconnects.
     */
    private static boolean subscribed;
    private static boolean foregroundStart;


    /**
     * Starts the service.
     */
    public static void start(Context context)
    {
        // Read in onStartCommand to decide whether to go foreground.
        foregroundStart = false;
        Intent intent = new Intent(context, RabbitService.class);
        context.startService(intent);
    }

    /**
     * Starts the service in the foreground.
     */
    public static void startInForeground(Context context)
    {
        Intent intent = new Intent(context, RabbitService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ContextCompat.startForegroundService(context, intent);
        }
        else
        {
            context.startService(intent);
        }
        // Set after the start call returns; when called on the main thread, onStartCommand runs
        // later on that thread and still sees true.
        foregroundStart = true;
    }

    /**
     * Stops the service.
     */
    public static void stop(Context context)
    {
        Intent intent = new Intent(context, RabbitService.class);
        context.stopService(intent);
    }

    /**
     * Sends a publish request with the given message to the service.
     */
    public static void sendMessage(Context context, String message)
    {
        RabbitReceiver.sendRequest(context, 0, message);
    }

    /**
     * Asks the service to schedule a delayed stop check.
     */
    public static void sendStopSignal(Context context)
    {
        // Type 1 schedules a stop after WAIT_RMQ_CLEAR_SECONDS; type 2 cancels it.
        RabbitReceiver.sendRequest(context, 1, null);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        running = true;
        handler = new MessageHandler(this);
        // Receives broadcast requests; unregistered in onDestroy.
        connector = RabbitReceiver.register(this, this);
        log("RabbitService-onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Each start cancels a pending stop and runs a keepalive at once, unless one is already
        // queued. A foreground start must call startForeground on every start, also when the
        // service already runs.
        if (foregroundStart)
        {
            createForegroundChannel();
        }
        cancelStopCheck();
        scheduleKeepAlive(false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        running = false;
        // Closing clears subscribed and runs on a background thread; cancelKeepAlive then prevents
        // further reconnects.
        closeConnections();
        cancelKeepAlive();
        connector.unregister(this);
        log("RabbitService-onDestroy");
    }

    /**
     * Processes requests sent to the service.
     */
    @Override
    public void onMessage(int type, String message)
    {
        switch (type)
        {
            case 0:
                publishJson(message);
                break;
            case 1:
                scheduleStopCheck();
                break;
            case 2:
                cancelStopCheck();
                break;
        }
    }

    public static boolean isRunning()
    {
        return running;
    }

    public static boolean isSubscribed()
    {
        return subscribed;
    }

    public static void markSubscribed()
    {
        subscribed = true;
    }

    //--------------------------------------------------------------------------

    /**
     * Creates subscriber and publisher.
     */
    @Override
    public void onSuccess(AuthSession authSession)
    {
        // Called after AuthSession authorizes; the subscriber starts first, so the consumer is
        // registered before the first request is published and its reply can be received.
        ConnectionFactory factory = buildFactory(authSession.getHost(), authSession.getVhost(),
                authSession.getPort(), authSession.getLogin(), authSession.getPassword());
        initSubscriber(factory, authSession.getQueueName());
        initPublisher(factory);
    }

    /**
     * Processes the handler's stop, retry and keepalive messages.
     */
    @Override
    public void onMessage(int type)
    {
        switch (type)
        {
            case MSG_STOP:
                stopSelf();
                break;
            case MSG_RETRY:
                clearSubscribed();
                break;
            case MSG_CHECK_KEEPALIVE:
                // Reconnects whenever subscribed is false: the old connections close,
                // authorization starts again, and a server_connection response is sent.
                if (!subscribed)
                {
                    reconnect();
                    ru.bellabex.carsharing.services.rabbit.RabbitReceiver.sendResponse(this, "server_connection",
                            true, 0, new Intent());
                }
                // The handled message has already left the queue, so hasMessages is false and the
                // next check is queued 15 s ahead.
                scheduleKeepAlive(true);
                break;
        }
    }

    /**
     * Stops the service on error code 100.
     */
    @Override
    public void onError(int error)
    {
        if (error == 100)
        {
            stopSelf();
        }
    }

    //--------------------------------------------------------------------------

    private void createForegroundChannel()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Runs on each foreground start; creating a channel with an existing id does not add a
            // second one.
            String id = "car_nearby_channel";
            String name = "Car nearby channel";
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(this, id)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("")
                    .setContentText("")
                    .build();
            // After startForegroundService on Android 8 and later the service must call
            // startForeground or the system stops it; reusing id 1 updates the same notification.
            startForeground(1, notification);
        }
    }

    private void scheduleStopCheck()
    {
        // Each request queues another delayed MSG_STOP; cancelStopCheck removes all of them.
        handler.sendEmptyMessageDelayed(MSG_STOP, TimeUnit.SECONDS.toMillis(WAIT_RMQ_CLEAR_SECONDS));
    }

    private void cancelStopCheck()
    {
        handler.removeMessages(MSG_STOP);
    }

    private void scheduleRetry()
    {
        // Not deduplicated: several publishes queue several retries, and any delivery removes all
        // of them.
        handler.sendEmptyMessageDelayed(MSG_RETRY, TimeUnit.SECONDS.toMillis(WAIT_RMQ_RESPONSE_SECONDS));
    }

    private void cancelRetry()
    {
        handler.removeMessages(MSG_RETRY);
    }

    private void scheduleKeepAlive(boolean delayed)
    {
        // At most one keepalive is queued. With delayed false it runs immediately.
        if (!handler.hasMessages(MSG_CHECK_KEEPALIVE))
        {
            if (delayed)
            {
                handler.sendEmptyMessageDelayed(MSG_CHECK_KEEPALIVE, TimeUnit.SECONDS.toMillis(DELAY_TO_NEXT_KEEPALIVE));
            }
            else
            {
                handler.sendEmptyMessage(MSG_CHECK_KEEPALIVE);
            }
        }
    }

    private void cancelKeepAlive()
    {
        handler.removeMessages(MSG_CHECK_KEEPALIVE);
    }

    private ConnectionFactory buildFactory(String host, String virtualHost, int port, String login, String pass)
    {
        ConnectionFactory factory = new ConnectionFactory();
        // Library recovery is off; a lost link is rebuilt by the keepalive through reconnect once
        // subscribed is cleared.
        factory.setAutomaticRecoveryEnabled(false);
        factory.setHost(host);
        factory.setVirtualHost(virtualHost);
        factory.setPort(port);
        factory.setUsername(login);
        factory.setPassword(pass);
        return factory;
    }

    private void initPublisher(ConnectionFactory factory)
    {
        try
        {
            publishConnection = createConnection(factory);
            publishConnection.basicQos(1);
            // Confirm mode is required for waitForConfirms in publishJson.
            publishConnection.confirmSelect();
            publishJson(RabbitRequest.deviceConnection());
        }
        catch (Exception ex)
        {
            // subscribed stays false after this, so the next keepalive tries again.
            AuthSession.reset();
            Logger.logError("initPublishConnectionError: " + ex);
        }
    }

    private void initSubscriber(ConnectionFactory factory, String qName)
    {
        try
        {
            subscribeConnection = createConnection(factory);
            // With autoAck true each delivery is acknowledged on receipt, so the broker does not
            // redeliver a message whose processing fails.
            subscribeConnection.basicConsume(qName, true, new DefaultConsumer(subscribeConnection)
            {
                @Override
                public void handleDelivery(String consumerTag,
                                           Envelope envelope,
                                           AMQP.BasicProperties properties,
                                           byte[] body) throws IOException {
                    super.handleDelivery(consumerTag, envelope, properties, body);
                    // Any delivery counts as the reply and cancels every pending retry.
                    cancelRetry();
                    // new String(body) uses the platform default charset, UTF-8 on Android.
                    RabbitResponseHandler.processInBackground(getApplicationContext(), new String(body));
                }
            });
        }
        catch (Exception ex)
        {
            AuthSession.reset();
            Logger.logError("initSubscribeConnectionError: " + ex);
        }
    }

    private void publishJson(final String data)
    {
        // Each publish runs on a new thread because network I/O is not allowed on the main thread
        // and waitForConfirms blocks.
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String payload = AuthSession.withDevId(data);
                    JSONObject json = new JSONObject(payload);
                    // Armed before every publish, so a reply that comes before the confirm cancels
                    // it. If no reply arrives in 30 s, MSG_RETRY clears subscribed and the next
                    // keepalive reconnects.
                    scheduleRetry();
                    publishConnection.basicPublish(
                            AuthSession.getInstance().getBaseExchange(),
                            AuthSession.getInstance().getBaseRouteKey(),
                            new AMQP.BasicProperties.Builder().contentType("application/json").build(),
                            payload.getBytes()
                    );
                    // Blocks until the broker confirms every message published on this channel so
                    // far.
                    publishConnection.waitForConfirms();
                    // Images are long, and card requests carry the card cryptogram and the 3-D
                    // Secure answer, so for those only the type is logged.
                    if ("image_upload".endsWith(json.getString("key")) || "card".equals(json.getString("method")))
                    {
                        log(json.getString("method") + "_" + json.getString("key") + "_req");
                    }
                    else
                    {
                        log(json.getString("method") + "_" + json.getString("key") + "_req: " + json);
                    }
                }
                catch (Exception ex)
                {
                    // Any failure, including a publisher that is still null before authorization,
                    // clears subscribed so the next keepalive reconnects.
                    clearSubscribed();
                    Logger.logException("Some troubles when publishing Rabbit message!", ex);
                }
            }
        });
        thread.start();
    }

    private Channel createConnection(ConnectionFactory factory)
            throws IOException, TimeoutException
    {
        // Each call opens a new Connection with one channel; getConnection reaches that connection
        // later to close it.
        return factory.newConnection().createChannel();
    }

    private void authorize()
    {
        AuthSession.authorize(this, this);
    }

    private void reconnect()
    {
        // Old connections close in the background while authorization starts; onSuccess then
        // replaces both fields.
        closeConnections();
        authorize();
    }

    private void closeConnections()
    {
        clearSubscribed();
        // The channels current now: a reconnect may replace the fields before the thread runs.
        final Channel[] channels = {publishConnection, subscribeConnection};

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (Channel channel : channels)
                {
                    try
                    {
                        if (channel != null)
                        {
                            // Closing the connection also closes its channel.
                            channel.getConnection().close();
                        }
                    }
                    catch (IOException | RuntimeException ex)
                    {
                        // The client throws AlreadyClosedException for a connection already closed.
                        ex.printStackTrace();
                    }
                }
            }
        });
        thread.start();
    }

    private void clearSubscribed()
    {
        subscribed = false;
    }

    private void log(Object log)
    {
        Logger.logDebug(log);
    }

}
