${jsonResponse.toJSONObject()}
