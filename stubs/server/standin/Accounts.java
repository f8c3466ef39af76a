// Part of the stand-in server (see StandInServer): sign-up, sign-in and the user's own settings.
// Sign-in is a plain stand-in: the OTP it issues is written to its log and accepted once.
package standin;

import standin.StandInServer.Request;
import standin.StandInServer.User;

final class Accounts {

    private Accounts() {
    }

    static void register(StandInServer server) {
        server.route("user/register", r -> signUp(server, r));
        server.route("user/login/otp", r -> "POST".equals(r.method) ? verifyOtp(server, r) : sendOtp(server, r));
        server.route("user/verification", r -> passwordLogin(server, r));
        server.route("forgot_password", r -> forgotPassword(server, r));
        server.route("user/category", r -> {
            User user = server.userByKey(r.get("key"));
            return user == null ? Json.obj("message", "Invalid key") : Json.obj("category", user.category);
        });
        server.route("app_version", r -> {
            User user = server.userByReferralCode(r.get("userid"));
            if (user == null) {
                return Json.obj("message", "User not registered");
            }
            user.version = r.get("version");
            return Json.obj("status", "saved", "userid", user.referralCode);
        });
        server.route("user_token", r -> {
            User user = server.usersByPhone.get(r.get("phn"));
            if (user == null) {
                return Json.obj("message", "User not registered");
            }
            user.token = r.get("token");
            return Json.obj("status", "token saved");
        });
    }

    private static String signUp(StandInServer server, Request r) {
        String phone = r.get("pNumber");
        if (server.usersByPhone.containsKey(phone)) {
            return Json.obj("Message", "User already registered");
        }
        String referral = r.get("referal_code");
        if (!referral.isEmpty() && server.userByReferralCode(referral) == null) {
            return Json.obj("message", "The referral code does not belong to any user", "exception", "Invalid referal code");
        }
        User user = new User();
        user.key = server.newKey();
        user.phone = phone;
        user.countryCode = r.get("country_code");
        user.firstName = r.get("fName");
        user.lastName = r.get("lName");
        user.email = r.get("user_email");
        user.category = r.params.getOrDefault("category", "Farmer");
        user.password = r.get("new_password");
        user.referralCode = server.newReferralCode();
        server.usersByPhone.put(phone, user);
        return Json.obj("User key", user.key, "Client ID", user.referralCode, "product", "1", "Referal code", user.referralCode,
                "User Login ID", phone, "User Login Password", user.password);
    }

    private static String loginAnswer(User user) {
        return Json.obj("User key", user.key, "User name", user.phone, "Client ID", user.referralCode, "usertype", user.category, "product", "1",
                "Referal_code", user.referralCode);
    }

    private static String sendOtp(StandInServer server, Request r) {
        String phone = r.get("phone_no");
        if (!server.usersByPhone.containsKey(phone)) {
            return Json.obj("message", "User not registered");
        }
        server.issueOtp(phone);
        return Json.obj("status", "OTP send to the registered phone number");
    }

    private static String verifyOtp(StandInServer server, Request r) {
        String phone = r.get("phone_no");
        User user = server.usersByPhone.get(phone);
        if (user == null) {
            return Json.obj("message", "User not registered");
        }
        return server.acceptOtp(phone, r.params.get("otp")) ? loginAnswer(user) : Json.obj("status", "Wrong OTP");
    }

    private static String passwordLogin(StandInServer server, Request r) {
        User user = server.usersByPhone.get(r.get("user_id"));
        if (user == null || user.password == null || user.password.isEmpty() || !user.password.equals(r.get("password"))) {
            return Json.obj("message", "User ID or Password Incorrect");
        }
        return loginAnswer(user);
    }

    private static String forgotPassword(StandInServer server, Request r) {
        User user = server.usersByPhone.get(r.get("phonenumber"));
        if (user == null) {
            return "Phone number not registered";
        }
        server.log("password for " + user.phone + " sent to the registered phone number");
        return "Your password has been sent to the registered phone number";
    }
}
