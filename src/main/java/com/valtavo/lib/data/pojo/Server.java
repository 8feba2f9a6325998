package com.valtavo.lib.data.pojo;

/**
 * One server as servers.json gives it; ping, signal and favorite are measured or marked in the
 * app.
 */
public class Server {
    public String ip;
    public String country;
    /** Comma-separated, such as "Netflix, Torrent". */
    public String services;
    public Status status;

    public float ping;
    public int signal;
    public boolean favorite;

    public Server(Server server) {
        ip = server.ip;
        country = server.country;
        services = server.services;
        status = server.status;
        ping = server.ping;
        signal = server.signal;
        favorite = server.favorite;
    }

    public String getIp() {
        return ip;
    }

    public String getCountry() {
        return country;
    }

    public String getServices() {
        return services;
    }

    public Status getStatus() {
        return status;
    }

    public float getPing() {
        return ping;
    }

    public void setPing(float ping) {
        this.ping = ping;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** Signal 2 or more, that is a ping under 300 ms. */
    public boolean isFaster() {
        return signal >= 2;
    }
}
