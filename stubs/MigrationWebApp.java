// Stand-in for the cloud migration web app that the tool signs in to. The real service moves the
// users' files between the clouds; this one serves only the pages that the tool walks through
// (login, dashboard, the Team Migration wizard) on 127.0.0.1 and records each migration that is
// started, without moving anything. Run: java stubs/MigrationWebApp.java PORT
import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Any non-blank email and password opens a session here, with no account check, unlike the real
 * service, which checks the credentials it is given; sessions and recorded migrations are kept
 * only in memory, so they are lost when the process stops.
 */
public class MigrationWebApp {

	record Migration(int number, String source, String destination, List<String> users, List<String> options) {}

	static final Map<String, String> CLOUDS = new LinkedHashMap<>();
	static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();
	static final List<Migration> MIGRATIONS = new CopyOnWriteArrayList<>();
	static {
		CLOUDS.put("62bc4202c2dcac4ee5f51d79", "OneDrive For Business");
		CLOUDS.put("62bc42f2c2dcac4ee5f51f3b", "Box For Business");
		CLOUDS.put("62f39562c2dce8bdc833d5c2", "Dropbox For Business");
		CLOUDS.put("62f3d051c2dc54505262dc32", "SharePoint Online");
		CLOUDS.put("62fd04d3c2dc4659edb959f1", "Google My Drive");
		CLOUDS.put("630cf2e7c2dc4b4f1741bbaf", "Google Shared Drive");
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} finally {
				exchange.close();
			}
		});
		server.start();
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, List<String>> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.computeIfAbsent(URLDecoder.decode(kv[0], UTF_8), k -> new ArrayList<>()).add(URLDecoder.decode(kv[1], UTF_8));
		}
		String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
		boolean signedIn = SESSIONS.stream().anyMatch(token -> cookie.contains("session=" + token));
		if (path.equals("/login")) {
			if (first(form, "email").isBlank() || first(form, "password").isBlank()) {
				send(exchange, 200, loginPage("Enter your email and password."));
				return;
			}
			String token = UUID.randomUUID().toString();
			SESSIONS.add(token);
			exchange.getResponseHeaders().add("Set-Cookie", "session=" + token + "; Path=/; HttpOnly");
			redirect(exchange, "/dashboard");
		} else if (path.equals("/") || !signedIn) {
			send(exchange, 200, loginPage(""));
		} else if (path.equals("/dashboard")) {
			// The sidebar is drawn a moment after the page has loaded, as a dashboard that fetches its menu.
			send(exchange, 200, page("Dashboard", "<div id=\"sidebar\"></div><script>setTimeout(() => sidebar.innerHTML ="
					+ " '<ul><li><a href=\"/dashboard\"><p>Dashboard</p></a></li><li><p>Clouds</p></li><li><p>Reports</p></li>"
					+ "<li><a href=\"/team\"><p>Team Migration</p></a></li></ul>', 1500)</script>"));
		} else if (path.equals("/team")) {
			send(exchange, 200, wizardPage());
		} else if (path.equals("/migrations") && exchange.getRequestMethod().equals("POST")) {
			String source = CLOUDS.get(first(form, "sourceCloud")), destination = CLOUDS.get(first(form, "dstCloud"));
			List<String> users = form.getOrDefault("mapping", List.of());
			if (source == null || destination == null || users.isEmpty()) {
				send(exchange, 400, page("Migration refused", "<p>Choose a source, a destination and at least one mapping.</p>"));
				return;
			}
			synchronized (MIGRATIONS) {
				MIGRATIONS.add(new Migration(MIGRATIONS.size() + 1, source, destination, users, form.getOrDefault("option", List.of())));
				redirect(exchange, "/migrations/" + MIGRATIONS.size());
			}
		} else if (path.matches("/migrations/[1-9][0-9]{0,8}") && Integer.parseInt(path.substring(12)) <= MIGRATIONS.size()) {
			Migration m = MIGRATIONS.get(Integer.parseInt(path.substring(12)) - 1);
			StringBuilder body = new StringBuilder("<h1>" + esc(title(m)) + "</h1><p>Started. Users:</p><ul>");
			m.users().forEach(user -> body.append("<li>").append(esc(user)).append("</li>"));
			body.append("</ul><p>Options: ").append(esc(m.options().isEmpty() ? "none" : String.join(", ", m.options()))).append("</p>");
			send(exchange, 200, page(title(m), body.toString()));
		} else {
			send(exchange, 404, page("Not found", "<p>Not found.</p>"));
		}
	}

	static String title(Migration m) {
		int n = m.users().size();
		return "Migration " + m.number() + ": " + m.source() + " to " + m.destination() + ", " + n + (n == 1 ? " user" : " users");
	}

	static String loginPage(String message) {
		return page("Sign in", "<form method=\"post\" action=\"/login\"><p>" + message + "</p>"
				+ "<input id=\"email\" name=\"email\" placeholder=\"Email\"> <input id=\"safariChange\" name=\"password\" type=\"password\" placeholder=\"Password\">"
				+ " <button id=\"login-submit\" type=\"submit\">Log in</button></form>");
	}

	static String wizardPage() {
		StringBuilder source = new StringBuilder(), destination = new StringBuilder();
		CLOUDS.forEach((id, name) -> {
			source.append("<label><input type=\"radio\" name=\"sourceCloud\" id=\"" + id + "\" value=\"" + id + "\">" + name + "</label><br>");
			destination.append("<label><input type=\"radio\" name=\"dstCloud\" id=\"" + id + "\" value=\"" + id + "\">" + name + "</label><br>");
		});
		String options = "";
		for (String option : List.of("File versions", "Sharing permissions", "Comments"))
			options += "<label><input type=\"checkbox\" name=\"option\" value=\"" + option + "\">" + option + "</label><br>";
		return page("Team Migration", "<form id=\"wizard\" method=\"post\" action=\"/migrations\">"
				+ "<div class=\"step\"><h2>1. Clouds</h2><fieldset><legend>Source</legend>" + source + "</fieldset>"
				+ "<fieldset><legend>Destination</legend>" + destination + "</fieldset></div>"
				+ "<div class=\"step\" hidden><h2>2. Mapping</h2><button type=\"button\" id=\"csvFileUpload\">Upload CSV</button>"
				+ "<input type=\"file\" id=\"csvFile\" accept=\".csv\" hidden><div id=\"scrollMappedBody\"><table><tbody></tbody></table></div></div>"
				+ "<div class=\"step\" hidden><h2>3. Preview</h2><ul id=\"preview\"></ul></div>"
				+ "<div class=\"step\" hidden><h2>4. Options</h2><label><input type=\"checkbox\" id=\"selectAllOpts\">Select all</label><br>" + options + "</div>"
				+ "<div class=\"step\" hidden><h2>5. Summary</h2><ul id=\"summary\"></ul></div>"
				+ "<p id=\"message\"></p><button type=\"button\" id=\"forNextMove\">Next</button></form>"
				+ "<script>" + WIZARD_SCRIPT + "</script>");
	}

	static final String WIZARD_SCRIPT = """
			const steps = document.querySelectorAll('.step'), tbody = document.querySelector('#scrollMappedBody tbody');
			const checked = name => [...document.querySelectorAll('[name=' + name + ']:checked')];
			const cloud = name => checked(name).map(radio => radio.parentNode.textContent)[0];
			const fill = (list, lines) => list.replaceChildren(...lines.map(line => {
				const item = document.createElement('li'); item.textContent = line; return item; }));
			let at = 0;
			csvFileUpload.onclick = () => csvFile.click();
			csvFile.onchange = async () => {
				tbody.replaceChildren();
				for (const line of (await csvFile.files[0].text()).split(/\\r?\\n/)) {
					const [from, to] = line.split(',').map(cell => cell.trim());
					if (!from || !to) continue;
					const row = tbody.insertRow(), box = document.createElement('input');
					box.type = 'checkbox'; box.name = 'mapping'; box.value = from + ' -> ' + to;
					row.insertCell().append(box); row.insertCell().textContent = from; row.insertCell().textContent = to;
				}
			};
			selectAllOpts.onchange = () => document.querySelectorAll('[name=option]').forEach(box => box.checked = selectAllOpts.checked);
			forNextMove.onclick = () => {
				const missing = [!(cloud('sourceCloud') && cloud('dstCloud')) && 'Choose a source and a destination cloud.',
					!checked('mapping').length && 'Check at least one mapping.'][at];
				message.textContent = missing || '';
				if (missing) return;
				if (at == 4) return wizard.submit();
				steps[at].hidden = true;
				steps[++at].hidden = false;
				const pair = cloud('sourceCloud') + ' to ' + cloud('dstCloud'), users = checked('mapping').map(box => box.value);
				if (at == 2) fill(preview, [pair, ...users]);
				if (at == 4) fill(summary, [pair, users.length + ' user(s)', 'Options: ' + (checked('option').map(box => box.value).join(', ') || 'none')]);
				forNextMove.textContent = at == 4 ? 'Start Migration' : 'Next';
				// Like a wizard that prepares each step, Next is disabled for a moment after it moves on.
				forNextMove.disabled = true;
				setTimeout(() => forNextMove.disabled = false, 1000);
			};
			""";

	static String first(Map<String, List<String>> form, String key) {
		return form.getOrDefault(key, List.of("")).get(0);
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
	}

	static void redirect(HttpExchange exchange, String location) throws IOException {
		exchange.getResponseHeaders().add("Location", location);
		exchange.sendResponseHeaders(303, -1);
	}

	static void send(HttpExchange exchange, int status, String html) throws IOException {
		byte[] bytes = html.getBytes(UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
	}
}
