// Stand-in for the SDK's LoginServerManager: the login servers (the facade's, then the custom ones)
// and the selected one, kept in the app's preferences.
package com.salesforce.androidsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobilecommunities.facade.extensions.BuildTypeX;
import com.mobilecommunities.facade.extensions.FacadeExtensionsKt;
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3;
import com.salesforce.mysalesforce.facade.dsl.Server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginServerManager {

    public static class LoginServer {
        public final String name;
        public final String url;
        public final boolean isCustom;

        public LoginServer(String name, String url, boolean isCustom) {
            this.name = name;
            this.url = url;
            this.isCustom = isCustom;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("name", name).put("url", url).put("isCustom", isCustom);
        }

        static LoginServer fromJson(JSONObject json) throws JSONException {
            return new LoginServer(json.getString("name"), json.getString("url"), json.getBoolean("isCustom"));
        }
    }

    private final SharedPreferences prefs;
    private final List<LoginServer> defaultServers = new ArrayList<>();
    private LoginServer selectedLoginServer;

    /** Selects the saved server, or else the first one. */
    public LoginServerManager(Context context) {
        prefs = context.getSharedPreferences("login_servers", Context.MODE_PRIVATE);
        BuildTypeX buildType = new AndroidFacade3(context).getBuildTypeX();
        // Only a Publisher build gets default servers in this stub, so a Playground build with no
        // saved or custom server ends up with a null selection. The SDK's manager instead lists
        // default production and sandbox servers from its bundled server list.
        if (buildType instanceof BuildTypeX.Publisher) {
            addDefault(((BuildTypeX.Publisher) buildType).getCommunityServer());
            addDefault(((BuildTypeX.Publisher) buildType).getSandboxServer());
        }
        LoginServer saved = null;
        try {
            String json = prefs.getString("selected", null);
            saved = json == null ? null : LoginServer.fromJson(new JSONObject(json));
        } catch (JSONException ignored) {
        }
        List<LoginServer> servers = getLoginServers();
        setSelectedLoginServer(saved != null ? saved : servers.isEmpty() ? null : servers.get(0));
    }

    private void addDefault(Server server) {
        if (server != null) {
            defaultServers.add(new LoginServer(server.getName(),
                    FacadeExtensionsKt.getLoginUrl(server).toString(), false));
        }
    }

    public LoginServer getSelectedLoginServer() {
        return selectedLoginServer;
    }

    public void setSelectedLoginServer(LoginServer server) {
        selectedLoginServer = server;
        try {
            prefs.edit().putString("selected", server == null ? null : server.toJson().toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<LoginServer> getLoginServers() {
        List<LoginServer> servers = new ArrayList<>(defaultServers);
        try {
            JSONArray custom = new JSONArray(prefs.getString("custom", "[]"));
            for (int i = 0; i < custom.length(); i++) {
                servers.add(LoginServer.fromJson(custom.getJSONObject(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return servers;
    }

    /** Adds a custom server and selects it. */
    public void addCustomLoginServer(String name, String url) {
        LoginServer server = new LoginServer(name, url, true);
        try {
            JSONArray custom = new JSONArray(prefs.getString("custom", "[]")).put(server.toJson());
            prefs.edit().putString("custom", custom.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        setSelectedLoginServer(server);
    }

    /** Removes the custom servers and selects the first server. */
    public void reset() {
        prefs.edit().remove("custom").apply();
        setSelectedLoginServer(defaultServers.isEmpty() ? null : defaultServers.get(0));
    }
}
