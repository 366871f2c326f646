<html><head><script type="text/javascript">${jsVariables!}</script></head><body></body></html>
