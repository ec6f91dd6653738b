// Stand-in for TrueTime (not served here): NTP through commons-net.
package com.instacart.library.truetime;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Date;

public class TrueTime {
  private static Long offset;
  private String ntpHost;
  private int serverResponseDelayMax;

  public static TrueTime build() {
    return new TrueTime();
  }

  public TrueTime withNtpHost(String ntpHost) {
    this.ntpHost = ntpHost;
    return this;
  }

  public TrueTime withLoggingEnabled(boolean enabled) {
    // The flag is ignored here, unlike TrueTime, which turns its logging on.
    return this;
  }

  public TrueTime withServerResponseDelayMax(int milliseconds) {
    serverResponseDelayMax = milliseconds;
    return this;
  }

  public void initialize() throws IOException {
    try (NTPUDPClient client = new NTPUDPClient()) {
      client.setDefaultTimeout(Duration.ofMillis(serverResponseDelayMax));
      TimeInfo info = client.getTime(InetAddress.getByName(ntpHost));
      info.computeDetails();
      offset = info.getOffset();
    }
  }

  public static Date now() {
    if (offset == null) {
      throw new IllegalStateException("TrueTime is not initialized");
    }
    return new Date(System.currentTimeMillis() + offset);
  }
}
